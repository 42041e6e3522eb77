package lg.sdk.core.common;

/**
 * What AppConfig.getCrypto() hands out; the base AppConfig hands out none.
 */
public interface CryptoProvider {
}

package com.drarelin.base.plugin;

/**
 * Base of the feedback plugin (com.drarelin.base.feedback.FeedBackAli); the shell only creates it.
 */
public class FeedBackAliBase {
}

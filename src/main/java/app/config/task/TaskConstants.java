/*
 * Two retry schedules: four steps from 5 s up to 5 minutes, and three steps from 15 s up to 5
 * minutes.
 */
package app.config.task;

/**
 * Retry delays (ms) after the first, second, ... failure in a row.
 */
public final class TaskConstants {
    public static final long[] ACTIVATE_TRIGGERS = {5000, 15000, 60000, 300000};
    public static final long[] DEFAULT_TRIGGERS = {15000, 60000, 300000};
}

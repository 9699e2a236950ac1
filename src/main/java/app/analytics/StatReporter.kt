package app.analytics

/**
 * Marks a class that sends stat events to the backend.
 */
interface StatReporter

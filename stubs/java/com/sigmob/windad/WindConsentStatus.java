// Stand-in for the Sigmob ad SDK, which no registry serves: the user's consent state.
package com.sigmob.windad;

public enum WindConsentStatus { UNKNOWN, ACCEPT, DENIED }

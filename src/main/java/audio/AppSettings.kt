package audio

/** The music settings, under the name the splash screen imports. */
typealias AppSettings = prefs.AppSettings

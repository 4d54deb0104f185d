package listener

/** The downloader's global listener type (WorkoutConfig.globalListener). */
interface DownloadCallback

/*
 * Each failure has its own exception type. The first four carry a fixed message, and the rest
 * carry the caller's message.
 */
package errors

/** Results of DownloadManager.createDownload that did not succeed, by cause. */
class CanceledException : Exception("download canceled")

class SameTaskBusyException : Exception("the same task is already running")

class NoNetworkException : Exception("no network")

class DownloadFailedException : Exception("download failed")

class DownloadErrorException(message: String) : Exception(message)

class Md5MismatchException(message: String) : Exception(message)

class Md5NullException(message: String) : Exception(message)

class ResourceUnavailableException(message: String) : Exception(message)

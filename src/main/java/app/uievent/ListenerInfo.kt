package app.uievent

/*
 * The payloads the recorder's FullListener callbacks hand on with an event; the callbacks only
 * pass them along.
 */

class RecordInfo

class TerminateInfo

class SuccessInfo

class FallbackInfo

class ProgressInfo

class ErrorInfo

package event

/** What kind of work an [EventMessage] is about. */
enum class EventType { DRAW_IMAGE, AI_TEXT, AI_AUDIO, ART_EDIT }

package event

/** Which list a work screen was opened from. */
enum class LocationFromType { IMAGE_DRAW_LIST, IMAGE_DRAFT_LIST, IMAGE_AI_AUDIO }

package event

/** The list a work was opened from. */
enum class LocationFromType { IMAGE_DRAW_LIST, IMAGE_DRAFT_LIST, IMAGE_AI_AUDIO }

package action

/** What happened to a list of works, carried by an event.EventMessage. */
enum class ListAction { SAVE_DRAFT_LIST, SAVE_DRAW_LIST, DELETE, EDIT_ART_UPDATE }

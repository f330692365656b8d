package action

/** What happened to a work in a list. */
enum class ListAction { SAVE_DRAFT_LIST, SAVE_DRAW_LIST, DELETE, EDIT_ART_UPDATE }

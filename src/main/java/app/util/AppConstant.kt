package app.util

/**
 * Status values the server sends, e.g. the VIP device limit's status ("y" = limit reached).
 */
object AppConstant {
    const val STATUS_YES = "y"
}

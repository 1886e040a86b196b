package search

/**
 * Declares a generic abstract base whose subclasses implement findIndex over a list and a
 * position.
 */
abstract class ListSearcher<T> {
    abstract fun findIndex(list: List<T> , position: Int): Int
    fun getPosition(position: Int): Int {
        throw NullPointerException()
    }
}

/*
 * Holds an old list, a new list and the owning differ as mutable nullable fields.
 */
package diff

class DiffRunnable : Runnable{

    // 旧集合
    var oldList : List<*>? = null
    // 新集合
    var newList : List<*>? = null
    // 所属的差分器
    var differ : AsyncDiffer? = null

    override fun run() {
    }

}

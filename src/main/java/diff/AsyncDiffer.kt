/*
 * Wraps a BaseQuickAdapter and a config so that list changes can be reported to the adapter
 * through a BrvahListUpdateCallback. Callbacks run on the config's main-thread executor, or on a
 * built-in one that posts to the main Looper when the config has none. Listeners receive the
 * previous and current lists.
 */
package diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncDiffer(
    val adapter: BaseQuickAdapter<*, *>,
    val config: AsyncDifferConfig<*>
) {
    private val mMainThreadExecutor  = MainThreadExecutor()
    val mListUpdateCallback : ListUpdateCallback = BrvahListUpdateCallback(adapter)
    /**
     * A non-null executor from the config wins; otherwise the built-in main-Looper executor is
     * used.
     */
    private var mMainThreadExecutor2 : Executor = config.mainThreadExecutor ?: mMainThreadExecutor

    // 读多写少的线程安全集合
    private val mListeners  = CopyOnWriteArrayList< (previousList : List<*> , currentList : List<*>) -> Unit >()


    /**
     * Each command is posted to a Handler on the main Looper, so it runs later on the UI thread,
     * never inline on the caller's thread.
     */
    class MainThreadExecutor : Executor{
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }

    }


    companion object {

        /**
         * Gives static-style access to a differ's config.
         */
        fun getConfig(differ : AsyncDiffer) : AsyncDifferConfig<*>{
            return differ.config
        }
    }
}

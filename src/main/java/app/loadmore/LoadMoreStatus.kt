package app.loadmore

/**
 * loading状态
 * Complete:什么都不做
 * Loading:正在加载
 * Fail：加载失败
 * End：加载完毕，没有更多数据
 */
enum class LoadMoreStatus {
    Complete,
    Loading,
    Fail,
    End
}

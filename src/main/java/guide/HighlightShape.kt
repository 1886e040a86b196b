package guide

/**
 * 引导层高亮区的形状
 */
enum class HighlightShape {
    Rectangle
}

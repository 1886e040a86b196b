package tips

import android.view.View

/**
 * 引导层上贴着高亮目标显示的提示视图（目标下方，放不下时在上方）
 */
class TipsComponent(val view: View)

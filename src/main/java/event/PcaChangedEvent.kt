package event

import com.garmetro.mtbb.bean.PCA

/**
 * Posted by the city list with the city picked.
 */
class PcaChangedEvent(val pca: PCA)

/*
 * Gives Gson the full generic type for parsing a JSON array into a list of catalog beans.
 */
package com.garmetro.mtbb.module.exam

import com.garmetro.mtbb.module.exam.bean.ExamSpecialTrainingCatalogBean
import com.google.gson.reflect.TypeToken

class CatalogTypeToken : TypeToken<List<ExamSpecialTrainingCatalogBean>>()

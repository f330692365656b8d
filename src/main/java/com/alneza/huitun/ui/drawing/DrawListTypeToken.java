/*
 * Carries the full List<ArtisticDetailBean> type so that fastjson parses the JSON into typed
 * beans.
 */
package com.alneza.huitun.ui.drawing;

import com.alibaba.fastjson.TypeReference;
import com.alneza.huitun.bean.ArtisticDetailBean;

import java.util.List;

public final class DrawListTypeToken extends TypeReference<List<ArtisticDetailBean>> {
}

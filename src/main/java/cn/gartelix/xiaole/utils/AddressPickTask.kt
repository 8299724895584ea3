/*
 * Parses the built-in area text into a tree of Area nodes and walks it with up to three
 * SelectKeyUtil pickers, where each choice selects the list for the next picker. The result goes
 * to the Callback as Province, City and County objects that carry only the chosen names. Set the
 * hide flags and the callback before execute, since they are read while picking.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import cn.addapp.pickers.entity.City
import cn.addapp.pickers.entity.County
import cn.addapp.pickers.entity.Province

/**
 * Picks a province, then a city, then a district, one picker after the other. Cancelling any
 * picker ends the pick with no callback.
 */
class AddressPickTask(private val activity: Activity?) {

    /**
     * onAddressInitFailed takes the place of any picker when there is nothing to pick from;
     * onAddressPicked receives the final choice.
     */
    interface Callback {
        fun onAddressInitFailed()
        fun onAddressPicked(province: Province?, city: City?, county: County?)
    }

    private var hideProvince = false
    private var hideCounty = false
    private var callback: Callback? = null

    /**
     * Skips the province picker; the preselected province (else the first) is used.
     */
    fun setHideProvince(hideProvince: Boolean) {
        this.hideProvince = hideProvince
    }

    /**
     * Skips the district picker; the county is then reported as null.
     */
    fun setHideCounty(hideCounty: Boolean) {
        this.hideCounty = hideCounty
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * names: the current province, city and district, any of them null or missing; only the
     * province is used, when its picker is hidden. With no activity or no area data, only
     * onAddressInitFailed is called.
     */
    fun execute(vararg names: String?) {
        // The text is parsed again on every execute. As written it holds a single province, so the
        // province picker offers one entry.
        val provinces = parseAreas()
        if (activity == null || provinces.isEmpty()) {
            callback?.onAddressInitFailed()
            return
        }
        if (hideProvince) {
            // With no names, or a name that matches no province, getOrNull and indexOfFirst give
            // null and -1, and the first province is used.
            val index = provinces.indexOfFirst { it.name == names.getOrNull(0) }
            pickCity(activity, provinces[if (index < 0) 0 else index])
        } else {
            SelectKeyUtil.showSelectKey(activity, provinces.map { it.name }) { index, _ ->
                pickCity(activity, provinces[index])
            }
        }
    }

    private fun pickCity(activity: Activity, province: Area) {
        // The picker's index points into province.children, in the same order as the names shown.
        SelectKeyUtil.showSelectKey(activity, province.children.map { it.name }) { index, _ ->
            val city = province.children[index]
            if (hideCounty) {
                callback?.onAddressPicked(province(province.name), city(city.name), null)
            } else {
                // Here the picker's second argument, the chosen name string, becomes the county's
                // areaName.
                SelectKeyUtil.showSelectKey(activity, city.children.map { it.name }) { _, county ->
                    callback?.onAddressPicked(province(province.name), city(city.name), county(county))
                }
            }
        }
    }

    private fun province(name: String) = Province().apply { areaName = name }

    private fun city(name: String) = City().apply { areaName = name }

    private fun county(name: String) = County().apply { areaName = name }

    private class Area(val name: String, val children: List<Area>)

    /**
     * AREAS holds "province|city:district,district;city:...", one province a line.
     */
    private fun parseAreas(): List<Area> = AREAS.trim().lines().map { line ->
        val (province, cities) = line.trim().split("|")
        /**
         * Before this, trim removes the raw string's outer newlines, so no empty line is parsed. A
         * line with no '|', or a city with no ':', makes its destructuring throw
         * IndexOutOfBoundsException.
         */
        Area(province, cities.split(";").map { city ->
            val (cityName, counties) = city.split(":")
            // Districts are leaves with empty children; the entry 济源市:济源市 makes a city whose only
            // district has the same name.
            Area(cityName, counties.split(",").map { Area(it, emptyList()) })
        })
    }

    companion object {
        // The app's service area; the address form opens at 河南省 开封市 龙亭区.
        private const val AREAS = """
河南省|郑州市:中原区,二七区,管城回族区,金水区,上街区,惠济区,中牟县,巩义市,荥阳市,新密市,新郑市,登封市;开封市:龙亭区,顺河回族区,鼓楼区,禹王台区,祥符区,杞县,通许县,尉氏县,兰考县;洛阳市:老城区,西工区,瀍河回族区,涧西区,偃师区,孟津区,洛龙区,新安县,栾川县,嵩县,汝阳县,宜阳县,洛宁县,伊川县;平顶山市:新华区,卫东区,石龙区,湛河区,宝丰县,叶县,鲁山县,郏县,舞钢市,汝州市;安阳市:文峰区,北关区,殷都区,龙安区,安阳县,汤阴县,滑县,内黄县,林州市;鹤壁市:鹤山区,山城区,淇滨区,浚县,淇县;新乡市:红旗区,卫滨区,凤泉区,牧野区,新乡县,获嘉县,原阳县,延津县,封丘县,卫辉市,辉县市,长垣市;焦作市:解放区,中站区,马村区,山阳区,修武县,博爱县,武陟县,温县,沁阳市,孟州市;濮阳市:华龙区,清丰县,南乐县,范县,台前县,濮阳县;许昌市:魏都区,建安区,鄢陵县,襄城县,禹州市,长葛市;漯河市:源汇区,郾城区,召陵区,舞阳县,临颍县;三门峡市:湖滨区,陕州区,渑池县,卢氏县,义马市,灵宝市;南阳市:宛城区,卧龙区,南召县,方城县,西峡县,镇平县,内乡县,淅川县,社旗县,唐河县,新野县,桐柏县,邓州市;商丘市:梁园区,睢阳区,民权县,睢县,宁陵县,柘城县,虞城县,夏邑县,永城市;信阳市:浉河区,平桥区,罗山县,光山县,新县,商城县,固始县,潢川县,淮滨县,息县;周口市:川汇区,淮阳区,扶沟县,西华县,商水县,沈丘县,郸城县,太康县,鹿邑县,项城市;驻马店市:驿城区,西平县,上蔡县,平舆县,正阳县,确山县,泌阳县,汝南县,遂平县,新蔡县;济源市:济源市
"""
    }
}

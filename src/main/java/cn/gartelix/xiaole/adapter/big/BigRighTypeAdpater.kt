package cn.gartelix.xiaole.adapter.big

import android.content.Context

import cn.gartelix.xiaole.vo.big.BigSelectAttrVo

/**
 * The service grid of the big-recycling type screen; the rows are BigSelectTypeRightBaseAdapter's.
 */
class BigRighTypeAdpater(context: Context, listDatas: List<BigSelectAttrVo>) :
    BigSelectTypeRightBaseAdapter(context, listDatas)

/*
 * Binds each BigSelectAttrVo in the given list into one row of an adapter-backed list, showing its
 * picture with rounded top corners, its name, its price and a per-unit label. getView reuses the
 * row view the list hands back. A ViewHolder kept in that view's tag caches the child views, so
 * lookups run only when a row is first inflated. The list is stored as passed, so the count and
 * rows follow later edits to it once the adapter is notified.
 */
package cn.gartelix.xiaole.adapter.big;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartelix.xiaole.R;
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo;

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil;
import com.daldara.yflLibrary.view.RoundedCornersTransformation;

import java.util.List;

/**
 * <p>
 * 类名称： BigSelectTypeRightBaseAdapter
 */
public class BigSelectTypeRightBaseAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Stored without copying and read on every getCount and getView call, so it must be non-null.
     */
    private List<BigSelectAttrVo> mListDatas;

    private LayoutInflater mInflater;

    public BigSelectTypeRightBaseAdapter(Context context, List<BigSelectAttrVo> listDatas) {
        this.mContext = context;
        this.mListDatas = listDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available: inflate one and store its holder
        // in the tag; otherwise reuse the holder created earlier for that view.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_big_select_type_right,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        BigSelectAttrVo bigSelectAttrVo = mListDatas.get(position);
        KotlinPicassoUtil.INSTANCE.loadQuadRangleHalfTypeImager(holder.mIvBsttLogo, bigSelectAttrVo.getEpPic(), 4, RoundedCornersTransformation.CornerType.TOP);

        holder.mTvBsttTitle.setText(bigSelectAttrVo.getEpName());
        // Appending an empty string turns the price into text, so setText shows the number itself
        // rather than treating an int as a resource id.
        holder.mTvBigSelectTypeMoney.setText(bigSelectAttrVo.getEpPrice() + "");
        holder.mTvBigSelectTypeUnit.setText("元/" + bigSelectAttrVo.getEpUnit());
        return convertView;
    }

    public static class ViewHolder{

        public View rootView;

        public ImageView mIvBsttLogo;

        public TextView mTvBsttTitle;

        public TextView mTvBigSelectTypeMoney;

        public TextView mTvBigSelectTypeUnit;

        public ViewHolder(View view) {
            rootView = view;
            mIvBsttLogo = (ImageView) rootView.findViewById(R.id.iv_bstt_logo);
            mTvBsttTitle = (TextView) rootView.findViewById(R.id.tv_bstt_title);
            mTvBigSelectTypeMoney = (TextView) rootView.findViewById(R.id.tv_big_select_type_money);
            mTvBigSelectTypeUnit = (TextView) rootView.findViewById(R.id.tv_big_select_type_unit);
        }
    }

}

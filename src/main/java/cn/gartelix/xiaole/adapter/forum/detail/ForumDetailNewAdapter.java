/*
 * RecyclerView adapter for a forum post detail screen in which every entry uses one item layout
 * holding both a post header section and a comment section. Position 0 shows the header and every
 * other position shows the comment block. Each ForumNewData may carry a post (getDataTop) and a
 * comment (getData), and each part is bound only when present. Every user action is forwarded to
 * the single OnItemClickListener given to setOnItemClickListener: image, topic, comment input,
 * share and like taps. Each handler checks that listener for null, so with none set, taps do
 * nothing. Handlers are recreated on every bind and capture that bind's data, holder and position.
 */
package cn.gartelix.xiaole.adapter.forum.detail;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gartelix.xiaole.R;
import cn.gartelix.xiaole.adapter.forum.ForumImagerHomeHsAdapter;
import cn.gartelix.xiaole.adapter.forum.ForumImagerHsAdapter;
import cn.gartelix.xiaole.vo.forum.CommentData;
import cn.gartelix.xiaole.vo.forum.ForumDetailVo;
import cn.gartelix.xiaole.vo.forum.ForumNewData;

import com.daldara.yflLibrary.java.JavaTimeUtil;
import com.daldara.yflLibrary.java.JavaUtil;
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil;
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils;
import com.daldara.yflLibrary.kotlin.KotlinStringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * <p>
 * 类名称： ForumDetailNewAdapter
 */
public class ForumDetailNewAdapter extends RecyclerView.Adapter<ForumDetailNewAdapter.ViewHodler> {

    private Context mContext;

    /**
     * Stored as passed; its size is the item count, and whatever entry sits at index 0 is shown
     * with the header section visible.
     */
    private List<ForumNewData> mListDatas;

    private LayoutInflater mInflater;

    /**
     * Receives every user action from bound rows; it may stay null, and each handler checks for
     * that before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public ForumDetailNewAdapter(Context context, List<ForumNewData> listDatas) {
        this.mContext = context;
        this.mListDatas = listDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ForumDetailNewAdapter.ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout's own size
        // params while leaving attachment to RecyclerView.
        return new ViewHodler(mInflater.inflate(R.layout.item_forum_detail_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ForumDetailNewAdapter.ViewHodler holder, int position) {
        ForumNewData newData = mListDatas.get(position);

        // Which section is visible depends only on position, not on which data parts the entry
        // carries.
        if (position == 0) {
            holder.mLlForumTop.setVisibility(View.VISIBLE);
            holder.mLlForumComtent.setVisibility(View.GONE);
        } else {
            holder.mLlForumTop.setVisibility(View.GONE);
            holder.mLlForumComtent.setVisibility(View.VISIBLE);
        }

        // The post part and the comment part are bound independently, each only when non-null, so
        // an entry may fill either, both or neither section.
        ForumDetailVo dataTop = newData.getDataTop();
        if (dataTop != null) {
            KotlinPicassoUtil.INSTANCE.loadCircleImager(holder.mIvItemForumDetailLogo, dataTop.getHeadImage());
            holder.mTvItemForumDetailTitle.setText(dataTop.getUserName());
            holder.mTvItemForumDetailTime.setText(dataTop.getPublishTime());
            holder.mTvItemForumDetailContent.setText(dataTop.getContent());
            holder.mTvItemForumDetailTheme.setText("# " + dataTop.getTopicName() + " #");
            KotlinStringUtil.INSTANCE.setVinOrGone(holder.mTvItemForumDetailTheme, dataTop.getTopicName());
            KotlinStringUtil.INSTANCE.setVinOrGone(holder.mTvItemForumDetailContent, dataTop.getContent());
            holder.mTvItemForumDetailAddress.setText(dataTop.getCity());
            KotlinStringUtil.INSTANCE.setVinOrGone(holder.mTvItemForumDetailAddress, dataTop.getCity());
            // For example, a read count of 12 is shown as "12人想要".
            holder.mTvItemForumDetailLooknumber.setText(dataTop.getReadCount() + "人想要");

            // A liked value of 1 checks the box and labels it "取消"; any other value leaves it
            // unchecked with "点赞".
            holder.mCbItemForumDetailZan.setChecked(dataTop.getLiked() == 1 ? true : false);
            holder.mCbItemForumDetailZan.setText(dataTop.getLiked() == 1 ? "取消" : "点赞");
            // When the thumbnail list is null or empty, this block is skipped and the image grid
            // is not reconfigured.
            if (dataTop.getThumbAttahcheImageList() != null && !dataTop.getThumbAttahcheImageList().isEmpty()) {
                BaseQuickAdapter<String, BaseViewHolder> quickAdapter;
                // 单张图片时限制列表宽度并使用单列
                if (dataTop.getThumbAttahcheImageList().size() == 1) {
                    // One thumbnail: the grid is narrowed to 200 dp, converted to pixels for this
                    // device, and laid out as a single column.
                    quickAdapter = new ForumImagerHsAdapter(mContext, dataTop.getThumbAttahcheImageList());
                    ViewGroup.LayoutParams vwLayout = holder.mRlvItemForumDetailContent.getLayoutParams();
                    vwLayout.width = JavaUtil.dp2px(mContext, 200);
                    holder.mRlvItemForumDetailContent.setLayoutParams(vwLayout);// 改变图片列表的宽度
                    KotlinRecyclerUtils.INSTANCE.setGridManage(mContext, holder.mRlvItemForumDetailContent, 1, quickAdapter);
                } else {
                    // Two or more thumbnails use the home-style image adapter in three columns;
                    // the width set by the single-image branch is not reset here.
                    quickAdapter = new ForumImagerHomeHsAdapter(mContext, dataTop.getThumbAttahcheImageList());
                    KotlinRecyclerUtils.INSTANCE.setGridManage(mContext, holder.mRlvItemForumDetailContent, 3, quickAdapter);
                }

                quickAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                        if (onItemClickListener != null) {
                            // Passes the full attachment list rather than the thumbnail list,
                            // together with the tapped thumbnail's index, which is then used
                            // against the attachment list.
                            onItemClickListener.itemClickListener(dataTop.getAttachementList(), i);
                        }
                    }
                });
            }

            // Tapping the topic label hands the whole post to the listener.
            holder.mTvItemForumDetailTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.itemHotItemListener(dataTop);
                    }
                }
            });

            // 评论
            holder.mTvItemMainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onInputShowClickItem(holder.mTvItemMainContent, null, null, 0, position);
                    }
                }
            });
            // 评论
            holder.mTvItemForumDetailEva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Same type 0 call as the one above, but this one carries the post object.
                        onItemClickListener.onInputShowClickItem(holder.mTvItemForumDetailEva, dataTop, null, 0, position);
                    }
                }
            });
            // 分享
            holder.mTvItemForumDetailShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Flag 0 is the share action; flag 2 is used below for the post's like
                        // box.
                        onItemClickListener.onShareDetailNewClick(0, dataTop, null);
                    }
                }
            });
            // Each bind sets a fresh listener that captures this bind's post and holder.
            holder.mCbItemForumDetailZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked during a later bind of this recycled holder fires whatever
                    // listener is still attached; checking isPressed drops those programmatic
                    // changes and reacts only to a real tap.
                    if (!holder.mCbItemForumDetailZan.isPressed()) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onShareDetailNewClick(2, dataTop, holder.mCbItemForumDetailZan);
                    }
                }
            });

        }

        CommentData data = newData.getData();
        if (data != null) {
            KotlinPicassoUtil.INSTANCE.loadCircleImager(holder.mIvForumDetailEvaHear, data.getHeadImg());
            // A gold comment value of 1 shows this label; any other value hides it.
            holder.mTvForumDetailEvaOne.setVisibility(data.getGoldComment() == 1 ? View.VISIBLE : View.GONE);
            holder.mTvForumDetailEvaName.setText(data.getNickName());
            holder.mTvForumDetailEvaTime.setText(JavaTimeUtil.getStringTimeStamp(data.getPublishTime()));
            // The empty-string concatenation makes the like count show as text, not as a resource
            // id.
            holder.mChForumDetailEvaZan.setText(data.getLikeNum() + "");
            holder.mChForumDetailEvaZan.setChecked(data.getLiked() == 1 ? true : false);
            Spanned spanned;
            // Without a reply target, the content is rendered as HTML as is. Otherwise it is
            // prefixed: name "abc" and content "ok" become "回复", then "abc:" in green, then "ok".
            if (KotlinStringUtil.INSTANCE.isEmpty(data.getReplyUserName())) {
                spanned = Html.fromHtml(data.getContent());
            } else {
                spanned = Html.fromHtml("回复" + "<font color='#0BC467'><normal>" + data.getReplyUserName() + ":</normal></font>" + data.getContent());
            }
            holder.mTvForumDetailContent.setText(spanned);
            /*点赞*/
            holder.mChForumDetailEvaZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!holder.mChForumDetailEvaZan.isPressed()) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onShowCbClick(holder.mChForumDetailEvaZan, isChecked, data, position);
                    }
                }
            });
            // When an entry has both parts, this replaces the listener set on this view in the
            // post section, so a tap then reports the comment with type 1.
            holder.mTvItemMainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onInputShowClickItem(holder.mTvItemMainContent, null, data, 1, position);
                    }
                }
            });
            // Tapping the comment text raises the same type 1 input call as the view above.
            holder.mTvForumDetailContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onInputShowClickItem(holder.mTvForumDetailContent, null, data, 1, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mListDatas.size();
    }

    /**
     * Holds the views of both sections, found once per created holder; every field is filled
     * whichever section a position will show.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {

        /*帖子*/

        public ImageView mIvItemForumDetailLogo;    /*主人logo */
        public TextView mTvItemForumDetailTitle;   /*title*/
        public TextView mTvItemForumDetailLooknumber;   /*看的人*/
        public TextView mTvItemForumDetailTime;     /*time*/
        public TextView mTvItemForumDetailContent;  /*相关内容*/
        public RecyclerView mRlvItemForumDetailContent;      /*图片*/
        public RelativeLayout mRlItemForumDetailImg; /*图片  + */
        public TextView mTvItemForumDetailTheme;     /*主题*/
        public TextView mTvItemForumDetailAddress;   /* 位置 */
        public TextView mTvItemForumDetailShare;     /* 转载 */
        public TextView mTvItemForumDetailEva;       /*评论*/
        public CheckBox mCbItemForumDetailZan;     /* 赞*/


        /*评论*/
        public ConstraintLayout mLlForumTop;  /*头*/
        public ImageView mIvForumDetailEvaHear;
        public TextView mTvForumDetailEvaName;
        public TextView mTvForumDetailEvaTime;
        public TextView mTvForumDetailEvaOne;
        public CheckBox mChForumDetailEvaZan;
        public TextView mTvForumDetailContent;
        public ConstraintLayout mLlForumComtent; /*其他*/
        public TextView mTvItemMainContent;

        public ViewHodler(View view) {
            super(view);

            mIvItemForumDetailLogo = (ImageView) view.findViewById(R.id.iv_item_forum_detail_logo);
            mTvItemForumDetailTitle = (TextView) view.findViewById(R.id.tv_item_forum_detail_title);
            mTvItemForumDetailLooknumber = (TextView) view.findViewById(R.id.tv_item_forum_detail_looknumber);
            mTvItemForumDetailTime = (TextView) view.findViewById(R.id.tv_item_forum_detail_time);
            mTvItemForumDetailContent = (TextView) view.findViewById(R.id.tv_item_forum_detail_content);
            mRlvItemForumDetailContent = (RecyclerView) view.findViewById(R.id.rlv_item_forum_detail_content);
            mRlItemForumDetailImg = (RelativeLayout) view.findViewById(R.id.rl_item_forum_detail_img);
            mTvItemForumDetailTheme = (TextView) view.findViewById(R.id.tv_item_forum_detail_theme);
            mTvItemForumDetailAddress = (TextView) view.findViewById(R.id.tv_item_forum_detail_address);
            mTvItemForumDetailShare = (TextView) view.findViewById(R.id.tv_item_forum_detail_share);
            mTvItemForumDetailEva = (TextView) view.findViewById(R.id.tv_item_forum_detail_eva);
            mCbItemForumDetailZan = (CheckBox) view.findViewById(R.id.cb_item_forum_detail_zan);
            mTvItemMainContent = view.findViewById(R.id.tv_item_main_content);

            mLlForumTop = (ConstraintLayout) view.findViewById(R.id.ll_forum_top);
            mIvForumDetailEvaHear = (ImageView) view.findViewById(R.id.iv_forum_detail_eva_hear);
            mTvForumDetailEvaName = (TextView) view.findViewById(R.id.tv_forum_detail_eva_name);
            mTvForumDetailEvaTime = (TextView) view.findViewById(R.id.tv_forum_detail_eva_time);
            mTvForumDetailEvaOne = (TextView) view.findViewById(R.id.tv_forum_Detail_eva_one);
            mChForumDetailEvaZan = (CheckBox) view.findViewById(R.id.ch_forum_detail_eva_zan);
            mTvForumDetailContent = (TextView) view.findViewById(R.id.tv_forum_detail_content);
            mLlForumComtent = (ConstraintLayout) view.findViewById(R.id.ll_forum_comtent);


        }
    }

    /**
     * Callbacks for every action a row can raise, with the tapped view or check box passed
     * alongside the data.
     */
    public interface OnItemClickListener {

        void itemHotItemListener(ForumDetailVo vo);

        /**
         * Receives the post's attachment list and the tapped index.
         */
        void itemClickListener(List<String> myList, int index);  /*显示dialog*/

        void onShowCbClick(CheckBox view, Boolean ischeck, CommentData data, int i); /*是否点赞*/

        /**
         * Flag 0 comes from the share button with a null box; flag 2 comes from the post like box
         * and passes that box.
         */
        void onShareDetailNewClick(int flag, ForumDetailVo vo, CheckBox checkBox); /*分享*/


        /**
         * Type 0 is for post-level taps, with vo set only by the comment button; type 1 is for
         * comment taps, with data set. pos is the adapter position captured at bind time.
         */
        void onInputShowClickItem(View itemView, ForumDetailVo vo, CommentData data, int type, int pos); /*评论*/

    }

}

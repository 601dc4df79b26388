/*
 * Shows a grid of eight picture slots in every row of a list. It draws one slot for each path in
 * the pic list and a placeholder in each remaining slot. getCount follows the item list, but every
 * row reads the same pic list, so all rows show the same pictures. Taps on the add area or on a
 * slot's delete button are not handled here: onClick turns them into empty Handler messages for
 * the owning screen, which can change pic, pass it back with setPic and redraw. Images load
 * through xUtils BitmapUtils, and getProgressBars exposes the bars of the row inflated last.
 */
package com.mellabex.youmai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.view.custom.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房屋消息中的图片显示的Adapter 调用方法： 创建对象 在收到
 * 信息的地方调用pic.add(string) HouseInfoReleasPicAapter itemPic = new
 * HouseInfoReleasPicAapter(item, pic, mHandler, HouseInfoReleasActivity.this);
 * 传递Handler是为了在这里监听事件的，进行相应的删除，添加等操作
 */
@SuppressWarnings("deprecation")
public class HouseInfoReleasPicAapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Created once from the constructor's context and reused for every inflation in getView.
     */
    private LayoutInflater inflater = null;
    /**
     * Only sets the row count; getView never reads its strings. It is stored as passed, so the
     * caller's later changes to the same list show up in the next getCount.
     */
    private ArrayList<String> item;
    /**
     * Picture paths in slot order, so entry n is shown in slot n. getView handles sizes 0 to 8 and
     * reads only as many entries as the list holds.
     */
    private ArrayList<String> pic;
    /**
     * Receives the click codes from onClick without a null check, so it must be set before any add
     * or delete view can be tapped.
     */
    private Handler mHandler = null;
    /**
     * Loads the picture paths into the slot views. Each constructor builds one instance per
     * adapter from the given context.
     */
    private BitmapUtils bitmapUtils;

    private Context context;
    /**
     * Latest width and height that each slot's MyImageView reports through its measure listener;
     * slot n writes measuredSizeN. They start at 0,0 and, being adapter fields, are shared by
     * every row, so the row measured last sets the values.
     */
    private Point measuredSize0 = new Point(0, 0);
    private Point measuredSize1 = new Point(0, 0);
    private Point measuredSize2 = new Point(0, 0);
    private Point measuredSize3 = new Point(0, 0); // 图片的宽高
    private Point measuredSize6 = new Point(0, 0);
    private Point measuredSize7 = new Point(0, 0);
    private Point measuredSize4 = new Point(0, 0);
    private Point measuredSize5 = new Point(0, 0); // 图片的宽高
    /**
     * The eight bars pb_0 to pb_7 of the most recently inflated row, in slot order. getView clears
     * the list before refilling it, so after two inflations it holds only the second row's bars.
     */
    private List<ProgressBar> progressBars = new ArrayList<ProgressBar>();

    /**
     * Keeps references to both lists instead of copying them; listView stays null with this
     * constructor.
     */
    public HouseInfoReleasPicAapter(ArrayList<String> item, ArrayList<String> pic, Handler handler, Context context) {
        this.item = item;
        this.pic = pic;
        this.mHandler = handler;
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * Set only by the second constructor.
     */
    private ListView listView;

    /**
     * Same set-up as the first constructor, plus the ListView reference.
     */
    public HouseInfoReleasPicAapter(ArrayList<String> item, ArrayList<String> pic, Handler handler, Context context,
            ListView lv) {
        this.item = item;
        this.pic = pic;
        this.mHandler = handler;
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        this.listView = lv;
    }

    @Override
    public int getCount() {
        // Rows come from item, not from pic: with an empty item list nothing is drawn, even if
        // pictures exist.
        return item.size();
    }

    @Override
    public Object getItem(int position) {
        return this.item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the position, not the entry, when item
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Click listeners and measure callbacks are attached only at inflation; a recycled view
        // keeps the ones from its first pass.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the layout params from
            // the row XML root.
            convertView = inflater.inflate(R.layout.item_listview_huose_info_release, null);
            holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_house_info_release_add);
            holder.ll_add.setOnClickListener(this);
            holder.ib_0 = (ImageButton) convertView.findViewById(R.id.ib_pic0_cancel_house_info_rlease);
            holder.ib_0.setOnClickListener(this);
            // These first visibility settings are replaced by the size branches below whenever pic
            // holds 0 to 8 entries.
            if (pic.size() >= 1) {
                holder.ib_0.setVisibility(View.VISIBLE);
            }
            holder.ib_1 = (ImageButton) convertView.findViewById(R.id.ib_pic1_cancel_house_info_rlease);
            holder.ib_1.setOnClickListener(this);
            if (pic.size() >= 2) {
                holder.ib_1.setVisibility(View.VISIBLE);
            }
            holder.ib_2 = (ImageButton) convertView.findViewById(R.id.ib_pic2_cancel_house_info_rlease);
            holder.ib_2.setOnClickListener(this);
            if (pic.size() >= 3) {
                holder.ib_2.setVisibility(View.VISIBLE);
            }
            holder.ib_3 = (ImageButton) convertView.findViewById(R.id.ib_pic3_cancel_house_info_rlease);
            holder.ib_3.setOnClickListener(this);
            if (pic.size() > 4) {
                holder.ib_3.setVisibility(View.VISIBLE);
            }
            holder.ib_4 = (ImageButton) convertView.findViewById(R.id.ib_pic4_cancel_house_info_rlease);
            holder.ib_4.setOnClickListener(this);
            if (pic.size() > 5) {
                holder.ib_4.setVisibility(View.VISIBLE);
            }
            holder.ib_5 = (ImageButton) convertView.findViewById(R.id.ib_pic5_cancel_house_info_rlease);
            holder.ib_5.setOnClickListener(this);
            if (pic.size() > 6) {
                holder.ib_5.setVisibility(View.VISIBLE);
            }
            holder.ib_6 = (ImageButton) convertView.findViewById(R.id.ib_pic6_cancel_house_info_rlease);
            holder.ib_6.setOnClickListener(this);
            if (pic.size() > 7) {
                holder.ib_6.setVisibility(View.VISIBLE);
            }
            holder.ib_7 = (ImageButton) convertView.findViewById(R.id.ib_pic7_cancel_house_info_rlease);
            holder.ib_7.setOnClickListener(this);
            if (pic.size() > 8) {
                holder.ib_7.setVisibility(View.VISIBLE);
            }
            // The image views get no click listener, so only ll_add and the delete buttons reach
            // onClick.
            holder.iv_0 = (MyImageView) convertView.findViewById(R.id.iv_pic0_house_info_release);
            holder.iv_1 = (MyImageView) convertView.findViewById(R.id.iv_pic1_house_info_release);
            holder.iv_2 = (MyImageView) convertView.findViewById(R.id.iv_pic2_house_info_release);
            holder.iv_3 = (MyImageView) convertView.findViewById(R.id.iv_pic3_house_info_release);
            holder.iv_4 = (MyImageView) convertView.findViewById(R.id.iv_pic4_house_info_release);
            holder.iv_5 = (MyImageView) convertView.findViewById(R.id.iv_pic5_house_info_release);
            holder.iv_6 = (MyImageView) convertView.findViewById(R.id.iv_pic6_house_info_release);
            holder.iv_7 = (MyImageView) convertView.findViewById(R.id.iv_pic7_house_info_release);
            // Each slot's listener copies the reported size into its own Point field, iv_n into
            // measuredSizeN.
            holder.iv_0.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize0.set(width, height);
                }
            });
            holder.iv_1.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize1.set(width, height);
                }
            });
            holder.iv_2.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize2.set(width, height);
                }
            });
            holder.iv_3.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize3.set(width, height);
                }
            });
            holder.iv_4.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize4.set(width, height);
                }
            });
            holder.iv_5.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize5.set(width, height);
                }
            });
            holder.iv_6.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize6.set(width, height);
                }
            });
            holder.iv_7.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @SuppressLint("NewApi")
                @Override
                public void onMeasureSize(int width, int height) {
                    measuredSize7.set(width, height);
                }
            });
            // Clearing first keeps the list at exactly eight bars, with index n being pb_n of the
            // row just inflated.
            progressBars.clear();
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_0));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_1));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_2));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_3));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_4));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_5));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_6));
            progressBars.add((ProgressBar) convertView.findViewById(R.id.pb_7));
            // Storing the holder in the tag lets the else branch skip all lookups on a recycled
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fills the holder's lists so that ivs_viewHolder.get(n) is iv_n. It runs on every call
        // and appends again each time, but the first eight entries never move, so get(0) to get(7)
        // keep pointing at the same views.
        holder.addView();
        // Empty pic: all eight slots show the placeholder and every delete button is hidden, so
        // only the add area still reacts to taps.
        if (pic.size() < 1) {
            holder.ivs_viewHolder.get(0).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(1).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(2).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(3).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(4).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(5).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.INVISIBLE);
            holder.ib_1.setVisibility(View.INVISIBLE);
            holder.ib_2.setVisibility(View.INVISIBLE);
            holder.ib_3.setVisibility(View.INVISIBLE);
            holder.ib_4.setVisibility(View.INVISIBLE);
            holder.ib_5.setVisibility(View.INVISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        // The branches are exclusive by size. Each loads the first n paths, puts the placeholder
        // in the other slots and shows exactly the first n delete buttons. A size above eight
        // matches no branch, so the row keeps whatever it showed before.
        if (pic.size() == 1) {
            setBitmap_0(holder);
            holder.ivs_viewHolder.get(1).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(2).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(3).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(4).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(5).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.INVISIBLE);
            holder.ib_2.setVisibility(View.INVISIBLE);
            holder.ib_3.setVisibility(View.INVISIBLE);
            holder.ib_4.setVisibility(View.INVISIBLE);
            holder.ib_5.setVisibility(View.INVISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        if (pic.size() == 2) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            holder.ivs_viewHolder.get(2).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(3).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(4).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(5).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.INVISIBLE);
            holder.ib_3.setVisibility(View.INVISIBLE);
            holder.ib_4.setVisibility(View.INVISIBLE);
            holder.ib_5.setVisibility(View.INVISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        if (pic.size() == 3) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            setBitmap_2(holder);
            holder.ivs_viewHolder.get(3).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(4).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(5).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.VISIBLE);
            holder.ib_3.setVisibility(View.INVISIBLE);
            holder.ib_4.setVisibility(View.INVISIBLE);
            holder.ib_5.setVisibility(View.INVISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        if (pic.size() == 4) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            setBitmap_2(holder);
            setBitmap_3(holder);
            holder.ivs_viewHolder.get(4).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(5).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.VISIBLE);
            holder.ib_3.setVisibility(View.VISIBLE);
            holder.ib_4.setVisibility(View.INVISIBLE);
            holder.ib_5.setVisibility(View.INVISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        if (pic.size() == 5) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            setBitmap_2(holder);
            setBitmap_3(holder);
            setBitmap_4(holder);
            holder.ivs_viewHolder.get(5).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.VISIBLE);
            holder.ib_3.setVisibility(View.VISIBLE);
            holder.ib_4.setVisibility(View.VISIBLE);
            holder.ib_5.setVisibility(View.INVISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        if (pic.size() == 6) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            setBitmap_2(holder);
            setBitmap_3(holder);
            setBitmap_4(holder);
            setBitmap_5(holder);
            holder.ivs_viewHolder.get(6).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.VISIBLE);
            holder.ib_3.setVisibility(View.VISIBLE);
            holder.ib_4.setVisibility(View.VISIBLE);
            holder.ib_5.setVisibility(View.VISIBLE);
            holder.ib_6.setVisibility(View.INVISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        if (pic.size() == 7) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            setBitmap_2(holder);
            setBitmap_3(holder);
            setBitmap_4(holder);
            setBitmap_5(holder);
            setBitmap_6(holder);
            holder.ivs_viewHolder.get(7).setImageResource(R.drawable.friends_sends_pictures_no);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.VISIBLE);
            holder.ib_3.setVisibility(View.VISIBLE);
            holder.ib_4.setVisibility(View.VISIBLE);
            holder.ib_5.setVisibility(View.VISIBLE);
            holder.ib_6.setVisibility(View.VISIBLE);
            holder.ib_7.setVisibility(View.INVISIBLE);
        }
        // Full grid: all eight paths load and no placeholder is set.
        if (pic.size() == 8) {
            setBitmap_0(holder);
            setBitmap_1(holder);
            setBitmap_2(holder);
            setBitmap_3(holder);
            setBitmap_4(holder);
            setBitmap_5(holder);
            setBitmap_6(holder);
            setBitmap_7(holder);
            holder.ib_0.setVisibility(View.VISIBLE);
            holder.ib_1.setVisibility(View.VISIBLE);
            holder.ib_2.setVisibility(View.VISIBLE);
            holder.ib_3.setVisibility(View.VISIBLE);
            holder.ib_4.setVisibility(View.VISIBLE);
            holder.ib_5.setVisibility(View.VISIBLE);
            holder.ib_6.setVisibility(View.VISIBLE);
            holder.ib_7.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 用holder存储8个图片和对应的删除按钮，根据图片数量选出合适的显示，
     * 每次getView都需要执行setVisibility。
     * 使用时需要执行adapter.setPic(arraylist)来更新viewholder中装的图片
     */
    class ViewHolder {
        /**
         * The add area; its clicks reach onClick the same way the delete buttons' clicks do.
         */
        LinearLayout ll_add;
        MyImageView iv_0;
        MyImageView iv_1;
        MyImageView iv_2;
        MyImageView iv_3;
        MyImageView iv_4;
        MyImageView iv_5;
        MyImageView iv_6;
        MyImageView iv_7;

        /**
         * ib_n sits on slot n, and onClick maps its tap to message 10 + n.
         */
        ImageButton ib_0;
        ImageButton ib_1;
        ImageButton ib_2;
        ImageButton ib_3;
        ImageButton ib_4;
        ImageButton ib_5;
        ImageButton ib_6;
        ImageButton ib_7;

        /**
         * The same views in slot order, built by addView so that getView can reach a slot by
         * index.
         */
        ArrayList<ImageButton> ibs_viewHoder = new ArrayList<ImageButton>();
        ArrayList<ImageView> ivs_viewHolder = new ArrayList<ImageView>();

        /**
         * Appends the eight buttons, then the eight images, in slot order. It must run after the
         * fields are set at inflation, or it would add null entries.
         */
        private void addView() {
            ibs_viewHoder.add(ib_0);
            ibs_viewHoder.add(ib_1);
            ibs_viewHoder.add(ib_2);
            ibs_viewHoder.add(ib_3);
            ibs_viewHoder.add(ib_4);
            ibs_viewHoder.add(ib_5);
            ibs_viewHoder.add(ib_6);
            ibs_viewHoder.add(ib_7);
            ivs_viewHolder.add(iv_0);
            ivs_viewHolder.add(iv_1);
            ivs_viewHolder.add(iv_2);
            ivs_viewHolder.add(iv_3);
            ivs_viewHolder.add(iv_4);
            ivs_viewHolder.add(iv_5);
            ivs_viewHolder.add(iv_6);
            ivs_viewHolder.add(iv_7);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_house_info_release_add:
            mHandler.sendEmptyMessage(8);
            break;
        case R.id.ib_pic0_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(10);
            break;
        case R.id.ib_pic1_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(11);
            break;
        case R.id.ib_pic2_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(12);
            break;
        case R.id.ib_pic3_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(13);
            break;
        case R.id.ib_pic4_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(14);
            break;
        case R.id.ib_pic5_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(15);
            break;
        case R.id.ib_pic6_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(16);
            break;
        case R.id.ib_pic7_cancel_house_info_rlease:
            mHandler.sendEmptyMessage(17);
            break;
        }
    }

    /**
     * Returns the list itself, not a copy, so edits to it change getCount at once.
     */
    public ArrayList<String> getItem() {
        return item;
    }

    /**
     * Replaces the list behind the row count; the rows change only when the list view calls
     * getView again.
     */
    public void setItem(ArrayList<String> item) {
        this.item = item;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    /**
     * Replaces the paths that getView reads. The new pictures appear only when the rows are drawn
     * again, for example after notifyDataSetChanged.
     */
    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    /**
     * setBitmap_n tags iv_n with pic entry n and passes the same path to BitmapUtils.display. The
     * size branches call it only when pic has more than n entries, so pic.get(n) stays in range.
     */
    private void setBitmap_0(ViewHolder holder) {
        holder.iv_0.setTag(pic.get(0));
        bitmapUtils.display(holder.iv_0, pic.get(0));
    }

    private void setBitmap_1(ViewHolder holder) {
        holder.iv_1.setTag(pic.get(1));
        bitmapUtils.display(holder.iv_1, pic.get(1));
    }

    private void setBitmap_2(ViewHolder holder) {
        holder.iv_2.setTag(pic.get(2));
        bitmapUtils.display(holder.iv_2, pic.get(2));
    }

    private void setBitmap_3(ViewHolder holder) {
        holder.iv_3.setTag(pic.get(3));
        bitmapUtils.display(holder.iv_3, pic.get(3));
    }

    private void setBitmap_4(ViewHolder holder) {
        holder.iv_4.setTag(pic.get(4));
        bitmapUtils.display(holder.iv_4, pic.get(4));
    }

    private void setBitmap_5(ViewHolder holder) {
        holder.iv_5.setTag(pic.get(5));
        bitmapUtils.display(holder.iv_5, pic.get(5));
    }

    private void setBitmap_6(ViewHolder holder) {
        holder.iv_6.setTag(pic.get(6));
        bitmapUtils.display(holder.iv_6, pic.get(6));
    }

    private void setBitmap_7(ViewHolder holder) {
        holder.iv_7.setTag(pic.get(7));
        bitmapUtils.display(holder.iv_7, pic.get(7));
    }

    /**
     * Returns the shared list itself; getView refills it on each inflation, so it always holds the
     * bars of the row inflated last.
     */
    public List<ProgressBar> getProgressBars() {
        return progressBars;
    }

    private void setDefaultBitmap(ViewHolder holder, int i) {
        while (i <= holder.ivs_viewHolder.size()) {
            holder.ivs_viewHolder.get(i).setImageResource(R.drawable.friends_sends_pictures_no);
        }
    }
}

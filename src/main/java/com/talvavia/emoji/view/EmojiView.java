/*
 * A panel of pages of emoji buttons, each page a seven-column grid, that writes emoji codes into
 * an EditText supplied through setInputEdit. Construction inflates the layout, finds the pager and
 * the dot row, then builds one grid per PAGES row and hands the grids to the pager. Tapping a cell
 * inserts "[code]" at the cursor or, on the delete cell, removes the code or character before it
 * through EmojiHelper. Page changes mark the dot at the same index as selected.
 */
package com.talvavia.emoji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talvavia.emoji.R;

import java.util.ArrayList;

/**
 * 小程序的表情panel
 */

public class EmojiView extends LinearLayout {


    /**
     * Marks an empty padding cell, which the adapter draws blank and the click handler ignores.
     */
    public static final String NULL_POSITION = "";
    public static final String DELETE = "emoji_del";

    /**
     * Every page has 28 cells, four rows of seven, with DELETE last. The third page has the 16
     * codes 054 to 069, then 11 blanks.
     */
    private static final String[][] PAGES = {
            {"emoji_000","emoji_001","emoji_002","emoji_003","emoji_004","emoji_005","emoji_006","emoji_007","emoji_008","emoji_009",
             "emoji_010","emoji_011","emoji_012","emoji_013","emoji_014","emoji_015","emoji_016","emoji_017","emoji_018","emoji_019",
             "emoji_020","emoji_021","emoji_022","emoji_023","emoji_024","emoji_025","emoji_026",DELETE},
            {"emoji_027","emoji_028","emoji_029","emoji_030","emoji_031","emoji_032","emoji_033","emoji_034","emoji_035","emoji_036",
             "emoji_037","emoji_038","emoji_039","emoji_040","emoji_041","emoji_042","emoji_043","emoji_044","emoji_045","emoji_046",
             "emoji_047","emoji_048","emoji_049","emoji_050","emoji_051","emoji_052","emoji_053",DELETE},
            {"emoji_054",
             "emoji_055","emoji_056","emoji_057","emoji_058","emoji_059","emoji_060","emoji_061","emoji_062","emoji_063","emoji_064",
             "emoji_065","emoji_066","emoji_067","emoji_068","emoji_069",NULL_POSITION,NULL_POSITION,NULL_POSITION,NULL_POSITION,NULL_POSITION,
             NULL_POSITION,NULL_POSITION,NULL_POSITION,NULL_POSITION,NULL_POSITION,NULL_POSITION,DELETE}
    };

    public static final int NUM_COLUMNS = 7;

    /**
     * setInputEdit must be called before any cell is tapped, because the click handler reads this
     * field.
     */
    private EditText mInputEdit;
    private ViewPager mEmojiViewPager;
    private LinearLayout mDotsLay;
    private Context mContext;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    public EmojiView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Order matters: the layout must be inflated before the views are looked up, and the pager and
     * dot row must be found before initPager uses them.
     */
    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.wp_emoji_view, this);
        initViews();
        initPager();
    }

    /**
     * Replaces the root's layout params outright, so any margins or weight set in the layout are
     * lost.
     */
    public void setSize(int width, int height){
        View rootView = findViewById(R.id.root_lay);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    private void initViews(){
        mEmojiViewPager = (ViewPager) findViewById(R.id.wp_emoji_pager);
        mDotsLay = (LinearLayout) findViewById(R.id.dots);

    }

    /**
     * The grid's adapter and its click handler index the same resIds array, so a tapped position
     * maps to the code shown in that cell.
     */
    private GridView initGridView(final String[] resIds) {

        GridView grid = new GridView(mContext);
        grid.setAdapter(new EmojiGridAdapter(mContext, resIds));
        grid.setNumColumns(NUM_COLUMNS);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor is read at tap time, and both helpers rebuild the text around this
                // index.
                final int selIndex = mInputEdit.getSelectionStart();
                String resId = resIds[position];
                if (resId.equals(DELETE)) { //处理删除事件
                    EmojiHelper.deleteEmoji(mContext, mInputEdit, selIndex);
                } else if(!resId.equals(NULL_POSITION)) {
                    // Brackets are added here because PAGES holds bare drawable names, while the
                    // text must hold the full code that EMOJI_PATTERN matches.
                    EmojiHelper.insertEmoji(mContext, mInputEdit, selIndex, "[" + resId + "]");
                }
            }
        });
        return grid;
    }

    /**
     * The page order in PAGES is also the pager order, and therefore the order of the dots.
     */
    private void initPager() {
        ArrayList<View> viewArray = new ArrayList<View>();
        for(String[] page: PAGES){
            viewArray.add(initGridView(page));
        }

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(viewArray);
        mEmojiViewPager.setAdapter(adapter);
        mEmojiViewPager.setOnPageChangeListener(new EmojiPageChangeListener());
        mEmojiViewPager.setCurrentItem(0);
        // The first dot is marked here because the listener only updates the dots when the page
        // changes.
        setDotSelect(0);
    }



    public void setInputEdit(EditText edit) {
        mInputEdit = edit;
    }


    /**
     * Only page selection matters; the scroll callbacks are left empty.
     */
    class EmojiPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            setDotSelect(position);
        }
    }

    /**
     * Dots are the existing children of the dot row. Dot i is selected for page i, and every other
     * dot is cleared.
     */
    private void setDotSelect(int position){
        for (int i=0;i<mDotsLay.getChildCount();i++) {
            View dot = mDotsLay.getChildAt(i);
            dot.setSelected(position == i);
        }
    }
}

/*
 * A ViewPager of emoji grids that edits a chat text box. init builds the names ee_1 to ee_35 and
 * splits them into pages of 20 and 15. It adds a delete key to each page and shows each page as a
 * seven-column GridView. Tapping a cell reads the public static String field of EmojiHelper with
 * that name and appends its smiley text to the EditText given through setEtContent. The delete key
 * removes one bracketed emoji token, or one character, before the cursor. Taps change nothing
 * until setEtContent has been called.
 */
package com.d1.d1topic.widget.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EmojiViewPager extends ViewPager {

    Context mContext;

    public EmojiViewPager(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public EmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private EditText mEtContent;

    public void setEtContent(EditText etContent) {
        this.mEtContent = etContent;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void init() {
        List<View> list = new ArrayList<View>();
        List<String> resList = getExpressionRes(35);
        // The end index is exclusive, so the first page takes names 0 to 19 and, with the delete
        // key, holds 21 cells; the second takes 20 to 34 and holds 16.
        List<String> firstPage = getList(resList, 0, 20);
        firstPage.add("delete_expression");
        list.add(getEmojiGridView(firstPage));
        List<String> secondPage = getList(resList, 20, resList.size());
        secondPage.add("delete_expression");
        list.add(getEmojiGridView(secondPage));

        setAdapter(new ExpressionPagerAdapter(list));
    }

    /**
     * Copies list[start, end) into a new list, so adding the delete key to a page leaves resList
     * unchanged; an end past the list size throws IndexOutOfBoundsException.
     */
    private List<String> getList(List<String> list, int start, int end) {
        List<String> part = new ArrayList<>();
        for (int i = start; i < end; i++) {
            part.add(list.get(i));
        }
        return part;
    }

    /**
     * Builds names ee_1..ee_count in order; a count of zero or less gives an empty list.
     */
    public List<String> getExpressionRes(int count) {
        String filename;
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= count; x++) {
            filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    private View getEmojiGridView(List<String> list) {
        GridView gv = new GridView(mContext);
        // Seven columns lay the 21-cell first page out as exactly three rows.
        gv.setNumColumns(7);

        ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(onItemClickListener);

        return gv;
    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mEtContent != null) {
                String filename = ((ExpressionAdapter) parent.getAdapter()).getItem(position);

                // This compares references; the delete key name that init stores is the same
                // interned literal, so it matches when the adapter returns the stored string.
                if (filename != "delete_expression") {
                    Field field;
                    Class<EmojiHelper> clz = EmojiHelper.class;
                    try {
                        // getField finds only public fields, and get(null) needs a static field; a
                        // name with no such field throws and is caught below, so the tap only
                        // prints a stack trace.
                        field = clz.getField(filename);
                        mEtContent.append(EmojiHelper.getSmiledText(mContext, (String) field.get(null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The delete key does nothing on empty text or with the cursor at position 0.
                    if (!TextUtils.isEmpty(mEtContent.getText())) {
                        int selectionStart = mEtContent.getSelectionStart();// 获取光标的位置
                        String body = mEtContent.getText().toString();
                        if (selectionStart > 0) {
                            String tempStr = body.substring(0, selectionStart);
                            // Example: in "hi[a]" with the cursor at 5, the last "[" is at 2 and
                            // cs is "[a]". If EmojiHelper knows that key, 2 to 5 is deleted,
                            // leaving "hi"; otherwise only the "]" goes.
                            int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                            if (i != -1) {
                                CharSequence cs = tempStr.substring(i, selectionStart);
                                if (EmojiHelper.containsKey(cs.toString()))
                                    mEtContent.getEditableText().delete(i,
                                            selectionStart);
                                else
                                    mEtContent.getEditableText().delete(
                                            selectionStart - 1, selectionStart);
                            } else {
                                // With no "[" before the cursor, exactly one character is removed.
                                mEtContent.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                        }
                    }
                }
            }
        }
    };


}

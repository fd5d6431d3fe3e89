/*
 * Wraps another MemoryCache and passes put, get, clear and keys straight through to it. remove
 * instead deletes every stored key that the comparator ranks equal to the given key. The
 * comparator from createFuzzyKeyComparator treats two keys as equal when they match after each is
 * cut at its last "&", or else after each is cut at its last "_". Removing one key therefore also
 * drops entries for the same address stored with other endings after those separators.
 */
package com.d1.d1topic.widget.imege;

import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;

/**
 * Description 自定义的 {@link ImageLoader 模糊删除} 的内存缓存实现类
 */
public class FuzzyDelMemoryCache implements MemoryCache {

    /**
     * 真正的缓存实例
     */
    private final MemoryCache cache;
    /**
     * 模糊对比的接口
     */
    private final Comparator<String> keyComparator;

    static final String TAG ="FuzzyDelMemoryCache";

    private static final String URI_AND_SIZE_SEPARATOR_AND ="&";
    private static final String URI_AND_SIZE_SEPARATOR_LINE ="_";

    public FuzzyDelMemoryCache(MemoryCache cache, Comparator<String> keyComparator) {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        return cache.put(key, value);
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        Log.e(TAG,"remove--"+key);
        // When the exact key is absent this returns null, yet matching keys are still removed by
        // the loop.
        Bitmap removed = cache.get(key);
        //模糊删除的实现
        synchronized (cache) {//如果不用同步，遍历过程中可能数据会变。
            for (String cacheKey : cache.keys()) {
                if (keyComparator.compare(key, cacheKey)==0) {
                    Log.e(TAG,"执行remove=="+cacheKey);
                    cache.remove(cacheKey);
                }
            }
        }
        // The exact key compares equal to itself, so the loop already removed it; this returns the
        // bitmap it held.
        return removed;
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }

    /**
     * 创建模糊对比器，去除 imageUri * 伸缩参数分割出 imageUri
     */
    public static Comparator<String> createFuzzyKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // Example: "a.jpg_100x100" and "a.jpg_200x200" contain no "&", so compareAnd
                // compares the whole strings and returns non-zero. compareLine then cuts both to
                // "a.jpg" and returns 0.
                int compare = compareAnd(key1, key2);
                if (compare != 0) {
                    // Consulted only when the "&" comparison differs; its result then becomes the
                    // final answer.
                    compare = compareLine(key1, key2);
                }
                return compare;
            }
        };
    }

    /**
     * Drops everything from the last "_" onward, so an address whose own name contains "_" is cut
     * there too, e.g. "my_pic.jpg" becomes "my". A key without "_" is compared whole.
     */
    static int compareLine(String key1, String key2) {
        String imageUri1;
        if (key1.lastIndexOf(URI_AND_SIZE_SEPARATOR_LINE) != -1) {
            imageUri1 = key1.substring(0, key1.lastIndexOf(URI_AND_SIZE_SEPARATOR_LINE));
        } else {
            imageUri1 = key1;
        }
        String imageUri2;
        if (key2.lastIndexOf(URI_AND_SIZE_SEPARATOR_LINE) != -1) {
            imageUri2 = key2.substring(0, key2.lastIndexOf(URI_AND_SIZE_SEPARATOR_LINE));
        } else {
            imageUri2 = key2;
        }

        return imageUri1.compareTo(imageUri2);
    }



    /**
     * Same cut as compareLine but at the last "&"; a key without "&" is compared whole.
     */
    static int compareAnd(String key1, String key2) {
        String imageUri1;
        if (key1.lastIndexOf(URI_AND_SIZE_SEPARATOR_AND) != -1) {
            imageUri1 = key1.substring(0, key1.lastIndexOf(URI_AND_SIZE_SEPARATOR_AND));
        } else {
            imageUri1 = key1;
        }
        String imageUri2;
        if (key2.lastIndexOf(URI_AND_SIZE_SEPARATOR_AND) != -1) {
            imageUri2 = key2.substring(0, key2.lastIndexOf(URI_AND_SIZE_SEPARATOR_AND));
        } else {
            imageUri2 = key2;
        }

        return imageUri1.compareTo(imageUri2);
    }
}

/*
 * Reads the text color of the platform's default notification layout and judges whether it is
 * light, extracts embedded album art from an audio file, and formats millisecond durations as
 * localized text. Below Android N, getNotificationTextColor inflates the content layout of a
 * freshly built blank notification and reads its title color, falling back to the breadth-first
 * scan in findTextColor. isLightTheme then compares that color with black through isColorSimilar.
 */
package com.valrevik.lockscreen.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevik.lockscreen.R;

import java.util.LinkedList;

public class ColorUtils {

    /**
     * 通过遍历通知布局的所有View控件的参数
     *
     * @param group 需要遍历的ViewGroup
     * @return 需要找到的文字的色值
     */
    private static int findTextColor(ViewGroup group) {
        // Stays 0 when no TextView with a non-white color is found.
        int color = 0;

        // 利用广度优先遍历布局树
        LinkedList<ViewGroup> viewGroups = new LinkedList<>();
        viewGroups.add(group);
        // The list works as a queue: the head is read, its child groups are appended, and then it
        // is removed. The last non-white TextView visited in breadth-first order decides the
        // result.
        while (viewGroups.size() > 0) {
            ViewGroup currentVG = viewGroups.getFirst();
            for (int i = 0; i < currentVG.getChildCount(); i++) {
                if (currentVG.getChildAt(i) instanceof ViewGroup) {
                    viewGroups.add((ViewGroup) currentVG.getChildAt(i));
                } else if (currentVG.getChildAt(i) instanceof TextView) {
                    if (((TextView) currentVG.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        color = ((TextView) currentVG.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            viewGroups.remove(currentVG);
        }
        return color;
    }

    /**
     * 抽取音频文件中的专辑图片
     *
     * @param path 音频文件路径
     * @return 专辑图片Bitmap
     */
    public static Bitmap extractAlbumArt(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // Failures here, such as an unreadable path, are caught and leave bitmap null. The
            // retriever is released in every case, and a failure to release is also caught.
            mmr.setDataSource(path);
            byte[] albumArt = mmr.getEmbeddedPicture();
            // No embedded picture yields null, and bytes that cannot be decoded also leave the
            // result null.
            if (albumArt != null) {
                bitmap = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static String formatDuration(int time) {
        // Integer division truncates. 999 ms gives 0 and the "immediately" string; 59999 gives 59
        // plus the second suffix; 125000 gives 125 seconds, so 2 plus the minute suffix.
        int second = time / 1000;
        if (second == 0) {
            return AppContext.getContext().getString(R.string.immediately);
        } else if (second < 60) {
            return second + AppContext.getContext().getString(R.string.second);
        } else {
            return second / 60 + AppContext.getContext().getString(R.string.minute);
        }
    }

    /**
     * 判断两个颜色是否相似
     *
     * @param color1 需要比较的颜色
     * @param color2 需要比较的颜色
     * @return boolean 相似true 不相似false
     */
    private static boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced to opaque, so only the RGB channels take part in the comparison.
        color1 = color1 | 0xff000000;
        color2 = color2 | 0xff000000;
        int diffA = Color.red(color1) - Color.red(color2);
        int diffB = Color.green(color1) - Color.green(color2);
        int diffC = Color.blue(color1) - Color.blue(color2);

        // Euclidean distance in RGB, compared against 180. Black against (100,100,100) gives about
        // 173.2, which counts as similar; black against (128,128,128) gives about 221.7, which
        // does not.
        double diff = Math.sqrt(diffA * diffA + diffB * diffB + diffC * diffC);

        return diff < 180;
    }

    /**
     * 判断Material文字颜色是否与之相似
     *
     * @param context 上下文
     * @return true：偏亮；false：偏黑
     */
    public static boolean isLightTheme(Context context) {
        // On N and above the color is white, whose distance from black is about 441.7, so the
        // result is true. A 0 returned by findTextColor becomes opaque black and gives false.
        int color = getNotificationTextColor(context);
        int reference = Color.BLACK;
        // reference —— 拿来比较的参考色;
        // color    —— 需要进行比较的颜色。
        return !isColorSimilar(reference, color);
    }

    public static String[] formatDurations(int[] durations) {
        String[] result = new String[durations.length];
        for (int i = 0; i < durations.length; i++) {
            result[i] = formatDuration(durations[i]);
        }
        return result;
    }

    /**
     * 获取通知文字颜色
     *
     * @param context 上下文
     * @return color 获取成功返回标题颜色 失败返回-1
     */
    public static int getNotificationTextColor(Context context) {
        int color;
        // Only below N is the layout inspected; newer versions return white without inflating
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 获取包含原生通知样式的ViewGroup
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.build();
            int layoutId = notification.contentView.getLayoutId();
            // Inflated with a null root only so its colors can be read; it is never attached to a
            // window.
            ViewGroup notificationLayout = (ViewGroup) LayoutInflater.from(context)
                    .inflate(layoutId, null, false);
            // 获取标题的文字颜色
            if (notificationLayout.findViewById(android.R.id.title) != null) {
                // The title view's color is used directly when the layout has android.R.id.title;
                // otherwise every TextView is scanned.
                color = ((TextView) notificationLayout.findViewById(android.R.id.title))
                        .getCurrentTextColor();
            } else {
                // 遍历所有view
                color = findTextColor(notificationLayout);
            }
        } else {
            color = Color.WHITE;
        }
        return color;
    }

}

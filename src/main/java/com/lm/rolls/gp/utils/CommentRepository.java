/*
 * Builds and caches six fixed review entries, each with an avatar image id, a name, a message and
 * isPro. getComments builds the list on its first call through double-checked locking and then
 * returns that same list object to every caller, so a change one caller makes to it is seen by all
 * later callers.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentRepository {
    /**
     * volatile so a thread reading outside the lock sees the list only after initComments has
     * fully built it.
     */
    private static volatile List<CommentBean> comments;
    private static Object commentsLock = new Object();

    public static List<CommentBean> getComments(){
        // Unlocked first check keeps every call after the first one free of locking.
        if (comments == null){
            synchronized (commentsLock){
                // Rechecked under the lock so two threads that both saw null build the list only
                // once.
                if (comments == null){
                    initComments();
                }
            }
        }

        return comments;
    }

    private static void initComments(){
        // Filled in a local list and only then published to the field, so a caller that skips the
        // lock never gets it part-filled.
        List<CommentBean> comments = new ArrayList<>();

        CommentBean bean1 = new CommentBean();
        bean1.photo = R.mipmap.ic_comment_item1;
        bean1.name = "Jamie";
        // isPro is false in all six entries.
        bean1.isPro = Boolean.FALSE;
        bean1.message = "功能简单好用，一键拍出高级胶片感，非常有氛围。爱了爱了！";
        comments.add(bean1);

        CommentBean bean2 = new CommentBean();
        bean2.photo = R.mipmap.ic_comment_item2;
        bean2.name = "李雨桐";
        bean2.isPro = Boolean.FALSE;
        bean2.message = "在小红书里看到有人安利胶卷相机，还有各种相框可以搭配，随时随地拍出大片。";
        comments.add(bean2);

        CommentBean bean3 = new CommentBean();
        bean3.photo = R.mipmap.ic_comment_item3;
        bean3.name = "陈小姐";
        bean3.isPro = Boolean.FALSE;
        bean3.message = "胶卷相机有很多胶卷，款款都特别喜欢，感觉像是为我量身定做的呢，特别喜欢！";
        comments.add(bean3);

        CommentBean bean4 = new CommentBean();
        bean4.photo = R.mipmap.ic_comment_item4;
        bean4.name = "周悦悦";
        bean4.isPro = Boolean.FALSE;
        bean4.message = "自从我用了胶卷相机，拍出的照片立马逼格满满，闺蜜夸的我天花乱坠，开心，哈哈";
        comments.add(bean4);

        CommentBean bean5 = new CommentBean();
        bean5.photo = R.mipmap.ic_comment_item5;
        bean5.name = "Lele";
        bean5.isPro = Boolean.FALSE;
        bean5.message = "胶卷效果不错，一直在用，还安利给了我的好朋友，希望以后会出越来越多的胶卷，让我们一直免费用下去";
        comments.add(bean5);

        CommentBean bean6 = new CommentBean();
        bean6.photo = R.mipmap.ic_comment_item6;
        bean6.name = "糖糖";
        bean6.isPro = Boolean.FALSE;
        bean6.message = "特别特别棒，拍出来的照片很好看，很复古，强烈推荐！拍出大片，而且不用花钱，良心商家";
        comments.add(bean6);
        CommentRepository.comments = comments;
    }
}

/*
 * Holds one image folder as a bucket name, its image items and a separately stored count that
 * nothing here keeps equal to the list size.
 */
package com.teltavo.hlgy.ui.activity.uploadimage.helper;

import java.util.List;

/**
 * 图片文件夹
 *
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}

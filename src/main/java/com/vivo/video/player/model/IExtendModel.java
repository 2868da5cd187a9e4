package com.vivo.video.player.model;

import android.os.Parcelable;

/**
 * {@link IExtendModel} 相关实现需要正确实现Parcelable相关方法
 * 否则无法跨进程传递
 */
public interface IExtendModel extends Parcelable {
}

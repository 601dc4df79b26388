/*
 * Bottom dialog with take-photo, album and cancel rows. Each call to show(String) inflates a fresh
 * layout, docks it at the bottom at full width and shows it. setOnClick then attaches the caller's
 * handlers to the two picture rows, while cancel only dismisses.
 */
package com.mellabex.youmai.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellabex.youmai.R;

/**
 * 底部的选择图片对话框：拍照、从相册选择、取消。
 */
public class UpdateImageDialog extends Dialog {

    protected Context context;

    protected View contentView;

    private RelativeLayout photographRl;

    private RelativeLayout photoAlbumRl;

    public UpdateImageDialog(Context context) {
        super(context, R.style.message_dialog_theme);
        this.context = context;
    }

    public UpdateImageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void initUI() {
        // A new view on each call, so handlers set by setOnClick after an earlier show do not
        // carry over.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_image, null);
        photographRl = (RelativeLayout) contentView.findViewById(R.id.photographRl);
        photoAlbumRl = (RelativeLayout) contentView.findViewById(R.id.photoAlbumRl);
        contentView.findViewById(R.id.cancelRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示对话框（与 MessageDialog.show(String) 同形；调用者传 ""，对话框不显示该文字）
     */
    public void show(String str) {
        initUI();
        this.setContentView(contentView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Calls the no-argument Dialog.show, not this overload.
        this.show();
    }

    /**
     * 在 show 之后调用。camera：拍照，album：从相册选择
     */
    public void setOnClick(View.OnClickListener camera, View.OnClickListener album) {
        // These rows exist only after initUI runs inside show; calling this earlier fails on null.
        photographRl.setOnClickListener(camera);
        photoAlbumRl.setOnClickListener(album);
    }
}

package com.rallevel.yzg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velnetor.rylib.common.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.circularavatar.CircularImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class PrivateLetterAdapter extends BaseAdapter {
  private List<MessageSubBean> list = null;
  private Context mContext;
  private ArrayList<Bitmap> bitmaps;

  public PrivateLetterAdapter(Context mContext, List<MessageSubBean> list) {
    this.mContext = mContext;
    this.list = list;
    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.contact_headimg);
    bitmaps = new ArrayList<>();
    bitmaps.add(bitmap);
  }

  /**
   * 当ListView数据发生变化时,调用此方法来更新ListView
   */
  public void updateListView(List<MessageSubBean> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_privateletter_adapter_layout, null);
      viewHolder.tv_name = (TextView) convertView.findViewById(R.id.messagelistview_item_tittle);
      viewHolder.iv_head = (CircularImageView) convertView.findViewById(R.id.messagelistview_item_icon);
      viewHolder.messageUnRead = (TextView) convertView.findViewById(R.id.messagelistview_item_iconnumber);
      viewHolder.messageTime = (TextView) convertView.findViewById(R.id.messagelistview_item_time);
      viewHolder.messageDescrible = (TextView) convertView.findViewById(R.id.messagelistview_item_describle);
      viewHolder.privateleter_relay = (LinearLayout) convertView.findViewById(R.id.privateleter_relay);
      viewHolder.shortName = (TextView) convertView.findViewById(R.id.shortname);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    final MessageSubBean subBean = list.get(position);

    if ((subBean.getLogoUrl() != null && subBean.getLogoUrl().length() > 0) || (subBean.getLogoUrls() != null && subBean.getLogoUrls().size() > 0)) {

      if (subBean.getConversation().getConversationType() == Conversation.ConversationType.PRIVATE) {
        LogUtils.d("头像图片", "subBean====》" + subBean.getLogoUrl());
        LogUtils.d("头像图片", "getName====》" + subBean.getName());
        showImg(subBean.getLogoUrl(), viewHolder.iv_head, R.drawable.shape_circle_grey);
      }
    } else {
      viewHolder.iv_head.setImageBitmaps(bitmaps);
      viewHolder.iv_head.setTag(R.id.messagelistview_item_icon, null);
    }

    if (StringUtil.isNotEmpty(subBean.getName())) {
      viewHolder.tv_name.setText(subBean.getName());
    } else {
      viewHolder.tv_name.setText("匿名");
    }

    //加圆圈数字
    if (CommonUtils.isNotEmpty(subBean.getUnReadCount())) {
      if (subBean.getUnReadCount() != 0) {
        viewHolder.messageUnRead.setVisibility(View.VISIBLE);
        viewHolder.messageUnRead.setText(String.valueOf(subBean.getUnReadCount()));
      } else {
        viewHolder.messageUnRead.setVisibility(View.GONE);
      }
    } else {
      viewHolder.messageUnRead.setVisibility(View.GONE);
    }

    if (subBean.getLastMsgTime() != null) {
      if (subBean.getLastMsgTime() == 0) {
        viewHolder.messageTime.setVisibility(View.GONE);
      }
    }

    if (CommonUtils.isNotEmpty(subBean.getLastMsgTime())) {
      String formatTime = DatePatternUtils.getFormatTime(new Date(subBean.getLastMsgTime()));
      viewHolder.messageTime.setText(formatTime);
    } else {
      viewHolder.messageTime.setText("");
    }
    viewHolder.messageTime.setVisibility(View.VISIBLE);

    if (CommonUtils.isNotEmpty(subBean.getLastMsgInfo())) {
      String info = subBean.getLastMsgInfo();
    } else if (CommonUtils.isNotEmpty(subBean.getDescription())) {
      String info = subBean.getDescription();
    } else {
      viewHolder.messageTime.setVisibility(View.GONE);
    }

    //聊天记录
    if (StringUtil.isNotEmpty(subBean.getDescription())) {
      viewHolder.messageDescrible.setText(subBean.getDescription());
    }

    viewHolder.privateleter_relay.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        AlertDialogUtil.alertDialogWithClickCallBack(mContext, "是否删除该私信", false, new AlertDialogUtil.OnSureButtonClickListener() {
          @Override
          public void sureButtonClick() {
            LogUtils.d("subBean", "subBean===>");
            deletinfo(subBean, position);
          }
        });
        return false;
      }
    });

    //跳聊天界面
    viewHolder.privateleter_relay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.getInstance().startConversation(mContext, subBean.getConversation().getConversationType(), subBean.getConversation().getTargetId(), subBean.getName());
        NBSEventTraceEngine.onClickEventExit();
      }
    });

    if (StringUtil.isNotEmpty(subBean.getName())) {
      String lastName = subBean.getName().trim().substring(0, 1);
      viewHolder.shortName.setText(lastName);
    }
    return convertView;
  }

  private void showImg(Object res, CircularImageView imageView, int errorImg) {
    List<Object> urls = new ArrayList<>();
    urls.add(res);
    showImgs(urls, new ArrayList<Bitmap>(), 0, imageView, errorImg);
  }

  private void showImgs(final List<Object> urls, final @NonNull ArrayList<Bitmap> bitmaps, final int index, final CircularImageView imageView, final int errorImg) {
    if (index == 0) {
      imageView.setTag(R.id.messagelistview_item_icon, urls);
    }
    if (urls == null || index >= urls.size() || index >= 5) {
      imageView.setImageBitmaps(bitmaps);
      return;
    }
    Glide.with(mContext).load(urls.get(index)).asBitmap().override(50, 50).placeholder(errorImg).error(errorImg).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (imageView.getTag(R.id.messagelistview_item_icon) != urls) {
          return;
        }
        bitmaps.add(resource);
        showImgs(urls, bitmaps, index + 1, imageView, errorImg);
      }

      @Override
      public void onLoadStarted(Drawable placeholder) {
        Bitmap APKicon = null;
        if (placeholder instanceof BitmapDrawable) {
          APKicon = ((BitmapDrawable) placeholder).getBitmap();
        } else {
          //转换图片资源
          Bitmap bitmap = Bitmap.createBitmap(placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          placeholder.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          placeholder.draw(canvas);
          APKicon = bitmap;
        }
        ArrayList<Bitmap> bts = new ArrayList<>();
        bts.add(APKicon);
        imageView.setImageBitmaps(bts);
      }
    });
  }

  /**
   * 删除内容
   */
  public void deletinfo(MessageSubBean messageSubBean, final int position) {
    RongIM.getInstance().removeConversation(messageSubBean.getConversation().getConversationType(), messageSubBean.getConversation().getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        list.remove(position);
        notifyDataSetChanged();
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
  }

  static final class ViewHolder {
    LinearLayout privateleter_relay;
    CircularImageView iv_head;
    TextView tv_name;
    TextView messageDescrible;
    TextView messageUnRead;
    TextView messageTime;
    TextView shortName;
  }

}

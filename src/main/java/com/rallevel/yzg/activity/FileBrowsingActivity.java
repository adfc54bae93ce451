/*
 * Shows the name of a file carried by a chat message and drives one button that either downloads
 * the file or opens it in another app. initData reads the message from the intent and finishes the
 * activity unless its content is a FileMessage, so every later method can rely on mMessage and
 * mFileMessage being set. fileIsDownLoad decides both the button label and which branch a click
 * takes. A download runs on a worker thread, buffers the whole response, writes it to the cache
 * path built by getLocalFile, and then switches the label on the UI thread.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.MimeTypeUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.Constant;

import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件浏览界面
 */
@NBSInstrumented
public class FileBrowsingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put the parcelable Message; initData reads only
     * this key.
     */
    public static final String EXTRA_MESSAGE = "extra_message";
    private Button mBTDownOrBrowsingFile;//多功能下载、浏览按钮
    private TextView mTVFileName;//文件名称
    /**
     * Set in initData; mFileMessage is its content cast to FileMessage, and both stay non-null
     * once initData returns normally.
     */
    private Message mMessage;
    private FileMessage mFileMessage;

    @Override
    public void initView() {
        setContentView(R.layout.activity_file_browsing);
        mBTDownOrBrowsingFile = (Button) findViewById(R.id.bt_down_or_browsing);
        mTVFileName = (TextView) findViewById(R.id.tv_file_name);
    }

    @Override
    public void initListener() {
        mBTDownOrBrowsingFile.setOnClickListener(this);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            mMessage = intent.getParcelableExtra(EXTRA_MESSAGE);
        }
        // Missing extra, null content and non-file content all fall into the else branch, which
        // shows a toast and ends the activity.
        if (mMessage != null && mMessage.getContent() != null && mMessage.getContent() instanceof FileMessage) {
        } else {
            Toast.makeText(this, "文件消息未传递过来！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFileMessage = (FileMessage) mMessage.getContent();
        mTVFileName.setText(mFileMessage.getName());
        //判断文件是否是已经下载（本地是否有文件）
        if (fileIsDownLoad()) {
            mBTDownOrBrowsingFile.setText("打开文件");
        } else {
            mBTDownOrBrowsingFile.setText("下载文件");
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_down_or_browsing://多功能按钮的点击事件
                //判断文件是否下载（本地是否有文件）
                if (fileIsDownLoad()) {
                    //打开文件
                    try {
                        Uri contentUri = null;//文件路径
                        // A non-blank local path from the message is used first; otherwise the
                        // cache file from getLocalFile is wrapped as a file Uri.
                        if (mFileMessage.getLocalPath() != null && mFileMessage.getLocalPath().toString().trim().length() > 0) {
                            contentUri = mFileMessage.getLocalPath();
                        } else {
                            contentUri = Uri.fromFile(getLocalFile());//文件本地路径
                        }
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.addCategory(Intent.CATEGORY_DEFAULT);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The MIME type comes from the file name alone; a null or blank result
                        // shows a toast and no intent is started.
                        String mimeType = MimeTypeUtils.getFileMimiTypeByFileName(mFileMessage.getName());
                        if (mimeType != null && mimeType.trim().length() != 0) {
                            it.setDataAndType(contentUri, mimeType);
                            startActivity(it);
                        } else {
                            Toast.makeText(this, "文件格式未知，无法打开！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "手机没有支持的应用！", Toast.LENGTH_SHORT).show();
                    }
                } else {//下载文件
                    // The loading view shown here is hidden in downFile's finally block, on the
                    // worker thread.
                    LoadingDialogUtils.init(this);
                    LoadingDialogUtils.showLoadingView();
                    // Network access runs off the main thread because Android rejects network
                    // calls made on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downFile();
                        }
                    }).start();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 下载文件
     */
    private void downFile() {
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            url = new URL(mFileMessage.getMediaUrl().toString());
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection()); // 利用HttpURLConnection对象,我们可以从网络中获取网页数据
            connection.setConnectTimeout(15000); //连接超时
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            inputStream = connection.getInputStream();
            // The body is fully read before the output file is opened, so a failed read creates no
            // file and fileIsDownLoad stays false.
            byte[] data = readInputStream(inputStream);
            File imageFile = getLocalFile();// 文件的保存路径和文件名
            outputStream = new FileOutputStream(imageFile); // 把数据存入路径+文件名
            outputStream.write(data);
            // Reached only after the write succeeded; view changes must run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBTDownOrBrowsingFile.setText("打开文件");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure; each resource is closed in its own try so one failing
            // close does not stop the other.
            LoadingDialogUtils.hidLoadingView();
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte stream arrives as 1024,
     * 1024 and 452 bytes; the caller still owns and closes inStream.
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * 文件是否下载
     *
     * @return true:文件已经下载，显示 打开文件 ，false：文件需要下载，显示 下载文件
     */
    private boolean fileIsDownLoad() {

        // && binds tighter than ||, so this is true for a non-blank local path, or else if the
        // cache file exists; calling getLocalFile may create the cache directory.
        return mFileMessage.getLocalPath() != null && mFileMessage.getLocalPath().toString().trim().length() > 0 || getLocalFile().exists();
    }

    /**
     * 获取文件本地的存放路径
     */
    private File getLocalFile() {
        File file = new File(Constant.CACHE_DIRECTORY);
        if (!file.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            file.mkdir();
        }
        String name = mFileMessage.getName();
        // Keeps only the last path segment of the name, e.g. "docs/a.pdf" gives "a.pdf".
        String fileName = name == null ? null : new File(name).getName();
        // The message UId is prefixed with no separator, e.g. UId "u1" and "a.pdf" give "u1a.pdf"
        // in the cache directory, so equal names from different messages stay apart.
        String filePath = file + File.separator + mMessage.getUId() + fileName;
        return new File(filePath);
    }
}

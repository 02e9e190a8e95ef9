// Stands in for FileOperator's FileSelector (ando.file.selector), which no Maven registry serves
// (ando.file.core is served and used as is). Written for this app's calls: FileSelector.with(activity)
// .setMultiSelect().setRequestCode().setTypeMismatchTip().setMinCount().setMaxCount()
// .setOverLimitStrategy().setSingleFileMaxSize().setAllFilesMaxSize().setExtraMimeTypes().filter()
// .callback().choose(), then obtainResult(...) from onActivityResult. choose() opens the system document
// picker (ACTION_OPEN_DOCUMENT); obtainResult turns the picked uris into FileSelectResults, applies the
// filter and the count/size limits (showing their tips) and calls the callback.
package ando.file.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ando.file.core.FileGlobal;

public class FileSelector {
    private final Builder b;

    private FileSelector(Builder b) {
        this.b = b;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean multiSelect;
        private int requestCode;
        private String typeMismatchTip;
        private int minCount = 1;
        private String minCountTip;
        private int maxCount = Integer.MAX_VALUE;
        private String maxCountTip;
        private int overLimitStrategy = FileGlobal.OVER_LIMIT_EXCEPT_ALL;
        private long singleFileMaxSize = -1;
        private String singleFileMaxSizeTip;
        private long allFilesMaxSize = -1;
        private String allFilesMaxSizeTip;
        private String[] mimeTypes = {"*/*"};
        private FileSelectCondition condition;
        private FileSelectCallBack callBack;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMultiSelect() {
            multiSelect = true;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setTypeMismatchTip(String tip) {
            typeMismatchTip = tip;
            return this;
        }

        public Builder setMinCount(int count, String tip) {
            minCount = count;
            minCountTip = tip;
            return this;
        }

        public Builder setMaxCount(int count, String tip) {
            maxCount = count;
            maxCountTip = tip;
            return this;
        }

        /** FileGlobal.OVER_LIMIT_EXCEPT_ALL (1): too many files fail the pick; OVER_LIMIT_EXCEPT_OVERFLOW (2): the first maxCount are kept. */
        public Builder setOverLimitStrategy(int strategy) {
            overLimitStrategy = strategy;
            return this;
        }

        public Builder setSingleFileMaxSize(long bytes, String tip) {
            singleFileMaxSize = bytes;
            singleFileMaxSizeTip = tip;
            return this;
        }

        public Builder setAllFilesMaxSize(long bytes, String tip) {
            allFilesMaxSize = bytes;
            allFilesMaxSizeTip = tip;
            return this;
        }

        public Builder setExtraMimeTypes(String... mimeTypes) {
            if (mimeTypes != null && mimeTypes.length > 0) {
                this.mimeTypes = mimeTypes;
            }
            return this;
        }

        public Builder filter(FileSelectCondition condition) {
            this.condition = condition;
            return this;
        }

        public Builder callback(FileSelectCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public FileSelector choose() {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeTypes.length == 1) {
                intent.setType(mimeTypes[0]);
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
            activity.startActivityForResult(intent, requestCode);
            return new FileSelector(this);
        }
    }

    public void obtainResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != b.requestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        ContentResolver resolver = b.activity.getContentResolver();
        List<FileSelectResult> results = new ArrayList<>();
        for (Uri uri : uris) {
            String mimeType = resolver.getType(uri);
            FileType type = FileType.fromMimeType(mimeType);
            if (b.condition != null && !b.condition.accept(type, uri)) {
                tip(b.typeMismatchTip);
                continue;
            }
            long size = sizeOf(resolver, uri);
            if (b.singleFileMaxSize >= 0 && size > b.singleFileMaxSize) {
                tip(b.singleFileMaxSizeTip);
                continue;
            }
            results.add(new FileSelectResult(uri, mimeType, type, size));
        }

        if (results.size() < b.minCount) {
            fail(b.minCountTip);
            return;
        }
        if (results.size() > b.maxCount) {
            if (b.overLimitStrategy == FileGlobal.OVER_LIMIT_EXCEPT_OVERFLOW) {
                tip(b.maxCountTip);
                results = new ArrayList<>(results.subList(0, b.maxCount));
            } else {
                fail(b.maxCountTip);
                return;
            }
        }
        if (b.allFilesMaxSize >= 0) {
            long total = 0;
            for (FileSelectResult r : results) {
                total += Math.max(r.getFileSize(), 0);
            }
            if (total > b.allFilesMaxSize) {
                fail(b.allFilesMaxSizeTip);
                return;
            }
        }
        if (b.callBack != null) {
            b.callBack.onSuccess(results);
        }
    }

    private static long sizeOf(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // the provider answers no size: the size limits cannot apply to this file
        }
        return -1;
    }

    private void tip(String text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(b.activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void fail(String text) {
        tip(text);
        if (b.callBack != null) {
            b.callBack.onError(new Throwable(text));
        }
    }
}

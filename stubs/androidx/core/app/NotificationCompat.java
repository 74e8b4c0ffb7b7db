// Stands in for androidx.core's NotificationCompat: its Builder and styles, built on the framework
// Notification.Builder and Notification styles.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotificationCompat {
    public static final int PRIORITY_LOW = Notification.PRIORITY_LOW;
    public static final int GROUP_ALERT_CHILDREN = Notification.GROUP_ALERT_CHILDREN;

    private NotificationCompat() {
    }

    public static class Builder {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(@NonNull Context context, @NonNull String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        @NonNull
        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        @NonNull
        public Builder setLargeIcon(@Nullable Bitmap icon) {
            // The bitmap is passed on as is, while the library scales an oversize large icon down
            // below API 27.
            builder.setLargeIcon(icon);
            return this;
        }

        @NonNull
        public Builder setContentTitle(@Nullable CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        @NonNull
        public Builder setContentText(@Nullable CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        @NonNull
        public Builder setContentIntent(@Nullable PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        @NonNull
        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @NonNull
        @SuppressWarnings("deprecation")
        public Builder setSound(@Nullable Uri sound) {
            builder.setSound(sound);
            return this;
        }

        @NonNull
        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        @NonNull
        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        @NonNull
        public Builder setGroup(@Nullable String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        @NonNull
        public Builder setGroupSummary(boolean isGroupSummary) {
            builder.setGroupSummary(isGroupSummary);
            return this;
        }

        @NonNull
        public Builder setGroupAlertBehavior(int groupAlertBehavior) {
            // Below API 26 the value is simply dropped here, while the library silences sound and
            // vibration on the group's notifications that the behavior excludes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setGroupAlertBehavior(groupAlertBehavior);
            }
            return this;
        }

        @NonNull
        public Builder setStyle(@Nullable Style style) {
            builder.setStyle(style != null ? style.style : null);
            return this;
        }

        @NonNull
        public Notification build() {
            return builder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style style;

        Style(Notification.Style style) {
            this.style = style;
        }
    }

    public static class BigPictureStyle extends Style {
        private final Notification.BigPictureStyle bigPictureStyle;

        public BigPictureStyle() {
            this(new Notification.BigPictureStyle());
        }

        private BigPictureStyle(Notification.BigPictureStyle style) {
            super(style);
            bigPictureStyle = style;
        }

        @NonNull
        public BigPictureStyle bigPicture(@Nullable Bitmap b) {
            bigPictureStyle.bigPicture(b);
            return this;
        }
    }

    public static class BigTextStyle extends Style {
        private final Notification.BigTextStyle bigTextStyle;

        public BigTextStyle() {
            this(new Notification.BigTextStyle());
        }

        private BigTextStyle(Notification.BigTextStyle style) {
            super(style);
            bigTextStyle = style;
        }

        @NonNull
        public BigTextStyle setBigContentTitle(@Nullable CharSequence title) {
            bigTextStyle.setBigContentTitle(title);
            return this;
        }

        @NonNull
        public BigTextStyle bigText(@Nullable CharSequence cs) {
            bigTextStyle.bigText(cs);
            return this;
        }
    }

    public static class InboxStyle extends Style {

        public InboxStyle() {
            super(new Notification.InboxStyle());
        }
    }
}

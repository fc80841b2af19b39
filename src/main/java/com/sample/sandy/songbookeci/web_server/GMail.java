package com.sample.sandy.songbookeci.web_server;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.GlobalClass;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails a message to the admins over plain SMTP, without sign-in. Host, port, sender and the
 * comma-separated admin list are read from values/settings.xml.
 */
public class GMail {

    public interface OnMailSent {
        void onResult(boolean sent);
    }

    public static class GMailAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final String subject;
        private final String message;
        private final OnMailSent onMailSent;

        public GMailAsyncTask(String subject, String message, OnMailSent onMailSent) {
            this.subject = subject;
            this.message = message;
            this.onMailSent = onMailSent;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The caller passes no Context, so the settings come through the application
                // context that GlobalClass keeps.
                Resources resources = GlobalClass.getAppContext().getResources();

                Properties properties = new Properties();
                properties.put("mail.smtp.host", resources.getString(R.string.mail_host));
                properties.put("mail.smtp.port", String.valueOf(resources.getInteger(R.integer.mail_port)));
                properties.put("mail.smtp.auth", "false");
                properties.put("mail.smtp.connectiontimeout", "15000");
                properties.put("mail.smtp.timeout", "15000");

                MimeMessage mimeMessage = new MimeMessage(Session.getInstance(properties));
                mimeMessage.setFrom(new InternetAddress(resources.getString(R.string.mail_from)));
                mimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(resources.getString(R.string.mail_admins)));
                // The name and request text may be Tamil, so both parts are sent as UTF-8.
                mimeMessage.setSubject(subject, "UTF-8");
                mimeMessage.setText(message, "UTF-8");
                mimeMessage.setSentDate(new Date());

                Transport.send(mimeMessage);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            super.onPostExecute(sent);
            onMailSent.onResult(sent);
        }
    }
}

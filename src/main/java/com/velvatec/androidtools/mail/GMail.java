/*
 * Sends a short feedback message by email through Gmail's SMTP server. SendFeedBackviaDialog shows
 * a text dialog, and on OK an optional IDTextChecker may veto the text. SendMailFromText then
 * derives a key and IV, decrypts the sender address and password from string resources, builds the
 * message and hands it to sendEmail. createEmailMessage must run before sendEmail, because it sets
 * the mailSession and emailMessage fields that DoSend reads on a background thread. The Context
 * passed in must be an Activity, since it is cast for dialogs and for running on the UI thread.
 */
package com.velvatec.androidtools.mail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class GMail 
{
	Properties emailProperties;
	Session mailSession;
	MimeMessage emailMessage;

	public GMail() 
	{
		// System.getProperties returns the process-wide properties object itself, so these SMTP
		// settings (port 587, authentication, STARTTLS) are written into it rather than into a
		// private copy.
		emailProperties = System.getProperties();
		emailProperties.put("mail.smtp.port", "587");
		emailProperties.put("mail.smtp.auth", "true");
		emailProperties.put("mail.smtp.starttls.enable", "true");
	}
	public MimeMessage createEmailMessage(String from,String destination,String subject,String body){
		try{
			// getDefaultInstance returns the shared default Session, so the properties seen on the
			// first call are the ones kept. Any failure here is only logged and the method returns
			// null, which callers must check.
			mailSession = Session.getDefaultInstance(emailProperties, null);
			emailMessage = new MimeMessage(mailSession);
			emailMessage.addRecipient(Message.RecipientType.TO,new InternetAddress(destination));
			emailMessage.setSubject(subject);
			emailMessage.setText(body);
			emailMessage.setFrom(new InternetAddress(from,from));
			return emailMessage;
		}
		catch(Exception e)
		{
			Log.e("email","error "+e.getMessage());
		}
		return null;
	}
	/**
	 * Returns at once; the network work runs on a new thread so the UI thread is not blocked, and
	 * it reads the message built earlier by createEmailMessage.
	 */
	public void sendEmail(final Activity activity,final String user,final String fromPassword) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DoSend(user, fromPassword);
				}
				catch(Exception e)
				{
					Log.e("email", "error "+e.getMessage());
					// The sender's catch cannot see a failure on this thread, so it is shown here
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(activity.isFinishing())
								return;
							AlertDialog.Builder emailerror = new AlertDialog.Builder(activity);
							emailerror.setMessage("Could not send feedback, try again later");
							emailerror.show();
						}
					});
				}
			}
		});
		t.start();
	}
	private void DoSend(String user,String fromPassword) throws NoSuchProviderException, MessagingException
	{
		// The finally block closes the transport even when connect or send throws, and that
		// exception still propagates to the handler in sendEmail.
		Transport transport = mailSession.getTransport("smtp");
		try
		{
			transport.connect("smtp.gmail.com", user, fromPassword);
			
			transport.sendMessage(emailMessage, emailMessage.getAllRecipients());
		}
		finally
		{
			transport.close();
		}
		
	}
	
	public static void SendFeedBackviaDialog(final Context context,final int userrescid,final int passrescid,final IDTextChecker textChecker)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Send feedback");

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT); 
		// Input is capped at 255 characters and limited to letters, digits, spaces and basic
		// punctuation.
		input.setFilters(GetInputFilters());
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// A null checker lets all text through; a false result drops the text silently
				// once the dialog has closed.
				if(textChecker!=null)
				{
					if(!textChecker.ShouldProcess(value))
					{
						return;
					}
				}
				SendMailFromText(value, context, userrescid, passrescid);
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();
	}
	
	private static InputFilter[] GetInputFilters() {
		InputFilter[] inputfilters = new InputFilter[2];
		inputfilters[0] = new InputFilter.LengthFilter(255);
		inputfilters[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
				// A whole inserted chunk is rejected if any one character is outside the allowed
				// set: pasting "hi@x" inserts nothing, while "hi x" is kept. Deletions have end
				// equal to start and pass through unchanged.
				if (end > start) {
					String allowed = new String(
							" ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz,.?!0123456789");
					for (int i = start; i < end; i++) {
						if (!allowed.contains(String.valueOf(source.charAt(i)))) {
							return "";
						}
					}
				}
				return source;
			}
		};
		return inputfilters;
	}
	
	/**
	 * Null or empty text sends nothing. Failures while decrypting or building the message show an
	 * error dialog, a null message ends silently, and send failures are reported later by
	 * sendEmail's thread.
	 */
	private static void SendMailFromText(String text,Context context,int userrescid,int passrescid)
	{
		if(text==null || text.length()==0)
			return;
		Log.v("Message from the dev","If you are reading this please stop hacking/prying, Thanks Alex");
		// The key takes 32 characters from offset 2 and the IV takes 16 characters from offset 12
		// of the generated strings; both must match what the resources were encrypted with.
		String keyl = CryptoConfig.CreateKeyLong(6589436578346576345l, 4323423465965654767l,2,32);
        String iv = CryptoConfig.CreateKeyLong(1423654356534563675l, 23790254235429l,12,16);
        
        try
        {
        	 GMail gmail = new GMail();
             CryptoConfig config = new CryptoConfig(keyl,iv);
             String usr = CryptoConfig.DecryptResStringVal(config, userrescid,context);
             // The decrypted address serves as both sender and login user, and the password is
             // decrypted only when a message was built.
             MimeMessage emailmsg = gmail.createEmailMessage(usr,"feedback@feedback.example","Feedback",text);
             if(emailmsg!=null)
            	 gmail.sendEmail((Activity)context,usr,CryptoConfig.DecryptResStringVal(config,passrescid,context));
        }
        catch(Exception e)
        {
        	AlertDialog.Builder emailerror = new AlertDialog.Builder(((Activity)context));
 			emailerror.setMessage("Could not send feedback, try again later");
 			emailerror.show();
        }
	}
}

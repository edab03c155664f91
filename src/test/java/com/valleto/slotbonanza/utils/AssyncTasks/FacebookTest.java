/*
 * Robolectric tests of FacebookManager in the Play build. They cover login, logout and a login
 * without publish permissions, posting and reading a score, and image posts that fail or end in a
 * feed dialog. They also cover gift and invite requests with and without recipients, app event
 * parameters, and the key hash. Results are read from the game log, the library logs and the
 * latest alert dialog.
 */
package com.valleto.slotbonanza.utils.AssyncTasks;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import com.valleto.slotbonanza.GameTest;
import com.valleto.slotbonanza.Start;
import com.valleto.slotbonanza.utils.FacebookManager;

import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

public class FacebookTest extends GameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static FacebookManager startFacebook() {
		// GameTest clears FacebookManager's instance before each test, so the activity is started
		// before the instance is asked for.
		startPlay();
		return FacebookManager.getInstance();
	}

	private static String latestAlertTitle() {
		// Reads the newest alert shown; ShadowAlertDialog.reset clears it when a test needs a
		// fresh one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void loginAndLogoutReachTheGame() {
		FacebookManager fb = startFacebook();
		fb.loginFB("menu");
		Start.settle();
		assertThat(gameLog(), containsString("FacebookManager.statusSession(LOGIN)"));
		assertThat(gameLog(), containsString("reportSBEvent(FACEBOOK_CONNECT, parameters={\"source\":\"menu\"})"));
		assertEquals("OPENED", fb.getSessionState());
		assertTrue(fb.hasPermission("email") && fb.hasPermission("user_friends"));
		assertFalse(fb.getAccessToken().isEmpty());

		fb.logoutFB();
		Start.settle();
		assertThat(gameLog(), containsString("FacebookManager.statusSession(LOGOUT)"));
		assertEquals("CLOSED", fb.getSessionState());
		// After logout the access token is the empty string, not null.
		assertEquals("", fb.getAccessToken());

		// A login after a logout must open the session again.
		fb.loginWithoutPublish();
		Start.settle();
		assertEquals("OPENED", fb.getSessionState());
		assertFalse(fb.getAccessToken().isEmpty());
	}

	@Test
	public void scoreIsPostedAndReadBack() {
		FacebookManager fb = startFacebook();
		fb.loginFB("menu");
		Start.settle();
		fb.postScoreOnFacebook(1500);
		fb.postScoreWithPermissions();
		Start.settle();
		fb.readPlayerScore("me");
		Start.settle();
		assertThat(log("FacebookManager"), containsString("\"permission\":\"email\""));
		assertThat(log("FacebookManager"), containsString("Posted on Facebook"));
		// The score goes in as the int 1500 and is read back as the string "1500.0".
		assertThat(log("FacebookManager"), containsString("\"score\":\"1500.0\""));
	}

	@Test
	public void imageUploadThatCannotReachItsServerOrReadItsImageShowsTheInfoDialog() throws Exception {
		// Decoding non-image data now fails, so the text file cannot be read as an image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		startFacebook().postImage("Title", "Caption", "Description", folder.newFile("notes.txt").getPath());
		Start.settle();
		assertEquals("Oops, post not published", latestAlertTitle());
		// Clears the first alert, so the next assertion can only pass on a newly shown one.
		ShadowAlertDialog.reset();
		FacebookManager.getInstance().postImage("Title", "Caption", "Description", writeImage(folder.newFile("screen.png")).getPath());
		Start.settle();
		assertEquals("Oops, post not published", latestAlertTitle());
	}

	@Test
	public void uploadedImageIsSharedInAFeedDialogAfterLoggingIn() {
		startFacebook();
		// Calls the upload task's completion step directly with a response that holds an image
		// address, so the test needs no network. The login and the feed dialog follow from it.
		new UploadImageToServer().onPostExecute("{\"response\":{\"url\":\"http://images.example/s.jpg\"}}");
		Start.settle();
		assertThat(gameLog(), containsString("FacebookManager.statusSession(LOGIN)"));
		assertThat(log("WebDialog"), containsString("picture=http://images.example/s.jpg"));
		assertEquals("Post successful", latestAlertTitle());
	}

	@Test
	public void giftAndInviteReachTheGameWithTheirRecipientsJoined() {
		FacebookManager fb = startFacebook();
		// Recipients come in as one comma-separated string and are reported in the "to" field
		// unchanged.
		fb.facebookSendGift("item7", "11,22,33");
		fb.facebookSendInvite("44");
		Start.settle();
		assertThat(gameLog(), containsString("reportFacebookSendGift({\"to\":\"11,22,33\",\"request\":"));
		assertThat(gameLog(), containsString("\"collection_item\":\"item7\"})"));
		assertThat(gameLog(), containsString("Tools.postNotification(FACEBOOK_SEND_GIFT_CALLBACK, onComplete)"));
		assertThat(gameLog(), containsString("reportFacebookInvite({\"to\":\"44\",\"request\":"));
		assertThat(gameLog(), containsString("Tools.postNotification(FACEBOOK_SEND_INVITE_CALLBACK, onComplete)"));
	}

	@Test
	public void giftAndInviteWithoutRecipientsCloseWithoutReporting() {
		FacebookManager fb = startFacebook();
		// An empty recipient string closes each dialog with onClose and reports nothing.
		fb.facebookSendGift("item7", "");
		fb.facebookSendInvite("");
		Start.settle();
		assertThat(gameLog(), containsString("Tools.postNotification(FACEBOOK_SEND_GIFT_CALLBACK, onClose)"));
		assertThat(gameLog(), containsString("Tools.postNotification(FACEBOOK_SEND_INVITE_CALLBACK, onClose)"));
		assertFalse(gameLog().contains("reportFacebook"));
	}

	@Test
	public void imagePostWithoutUrlShowsTheErrorAlert() {
		// A null address never opens the web dialog, so WebDialog logs nothing and the error alert
		// shows.
		startFacebook().showImagePostFBWebDialogWithURL(null, "Title", "Caption", "Description");
		Start.settle();
		assertEquals("Oops, post not published", latestAlertTitle());
		assertEquals("", log("WebDialog"));
	}

	@Test
	public void appEventsKeepNumbersAsNumbers() {
		startPlay();
		// The parameters arrive as a JSON string, and the logged event keeps 5 as a number rather
		// than "5".
		FacebookManager.reportEventFB("Level up", "parameters={\"level\":5,\"world\":\"egypt\"}");
		FacebookManager.reportEventFB("Level up");
		assertThat(log("AppEventsLogger"), containsString("\"level\":5"));
		assertThat(log("AppEventsLogger"), containsString("\"world\":\"egypt\""));
		assertThat(log("AppEventsLogger"), containsString("activateApp com.valleto.slotbonanza"));
	}

	@Test
	public void keyHashIsTheSha1OfTheAppSignature() throws Exception {
		startPlay();
		Context app = RuntimeEnvironment.getApplication();
		// The expected hash is the Base64 of this certificate's SHA-1 digest with DEFAULT flags,
		// which add a trailing newline.
		byte[] certificate = { 1, 2, 3, 4 };
		// Makes this certificate the package's only signature before getKeyHash reads it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(certificate) };
		assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT),
				FacebookManager.getInstance().getKeyHash(app));
	}
}

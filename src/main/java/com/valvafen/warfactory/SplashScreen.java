/*
 * Startup screen that shows the splash layout and passes SignInActivity when UserHelper's login
 * flag is "0", or MainActivity otherwise, to the splash call with a 2000 value. When the music
 * setting is on, it also starts the background sound service, and onPause stops it.
 */
package com.valvafen.warfactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvadex.db.UserHelper;
import com.syvadex.squery.utility.S;

public class SplashScreen extends Activity {
	UserHelper userHelper ; 
	S<SplashScreen> query = new S<SplashScreen>(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		userHelper  = new UserHelper(getApplicationContext());
		
		if(userHelper.isLogedIn().equals("0"))
			query.splash(2000, "SignInActivity");
		else
			query.splash(2000, "MainActivity") ;
		if (userHelper.getMusic())
			startService(new Intent(this, BackgroundSoundService.class));
	}
    @Override
    protected void onPause() {
        super.onPause();
        // The music setting is read again here instead of recording whether onCreate started the
        // service.
        if (userHelper.getMusic())
            stopService(new Intent(SplashScreen.this, BackgroundSoundService.class));
    }

}

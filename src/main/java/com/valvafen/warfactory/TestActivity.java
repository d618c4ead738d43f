/*
 * Test screen that switches two fragments in one container. onCreate gives a user 1000.0 money,
 * builds a BodyFragment holding that user and a MarketFragment, and adds the body fragment. The b1
 * and b2 click handlers then replace the container's content with the market or body fragment.
 */
package com.valvafen.warfactory;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.syvadex.ew.entitys.User;
import com.syvadex.ewar.fragment.BodyFragment;
import com.syvadex.ewar.fragment.MarketFragment;
import com.syvadex.squery.utility.S;

public class TestActivity extends Activity {
	BodyFragment body ;
	MarketFragment market ;
	S<TestActivity> query = new S<TestActivity>(this) ;
	User user = new User (); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		user.setMoney(1000.0);
		 // Both fragments are created once and reused by the click handlers, so switching back
		 // shows the same BodyFragment object rather than a new one.
		 body = new BodyFragment(user);
		market = new MarketFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction() ;
		ft.add(R.id.container, body, "body");
		ft.commit() ;
		
		query.get("b1").click(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager().beginTransaction() ;
				ft.replace(R.id.container, market ,"market");
				ft.commit();				
			}
		});
		
		query.get("b2").click(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager().beginTransaction() ;
				ft.replace(R.id.container, body ,"body");
				ft.commit();
				
			}
		});
	}
	

}

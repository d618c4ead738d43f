/*
 * Shows one machine of a factory: an animated image, up to five worker slots, and a button that
 * hires workers through the Factory. Each view covers a block of five workers, chosen by its
 * index. With no workers in its block, tapping the image runs a two-second animated cycle off the
 * UI thread that adds 10 food, cogs or tech to the User, depending on factory type; otherwise the
 * animation just loops. onWindowFocusChanged rebuilds the same image setup, and getView hands out
 * the inflated layout, which this class never adds to itself.
 */
package com.syvadex.costum.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.User;
import com.syvadex.squery.utility.S;
import com.valvafen.warfactory.R;

import java.util.Random;

public class MachineView extends RelativeLayout {
	ImageView emp1,emp2,emp3,emp4,emp5;
	private TextView name;
	private LayoutInflater mInflater;
	private String text;
	View v;
	AnimationDrawable frameAnimation;
	boolean isFree=true;
	int nbEmp=0,nbEmpAction=0,nbMax=5;
	Factory factory;
	Context ctx;
	Activity activity;
	Random rnd=new Random();
	User user;
	S sq;
	public MachineView(Context context,Activity act, Factory factory,User us,int index) {
		super(context);
		mInflater = LayoutInflater.from(context);
		activity=act;
		this.factory=factory;
		user=us;
		sq=new S(act);
		// index picks this view's block of nbMax workers: with 12 workers, index 2 gives 12 - 10 =
		// 2 and index 3 gives -3, clamped to 0. Only the lower bound is clamped, so index 0 with
		// 12 workers keeps 12.
		nbEmp=factory.getNbEmp()-nbMax*index;
		nbEmpAction=factory.getNbEmpInAction()-nbMax*index;
		if(nbEmp<0)
			nbEmp=0;
		if(nbEmpAction<0)
			nbEmpAction=0;
		init();
	}

	public MachineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		init();
	}

	public MachineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		init();
	}

	public void init() {
		v = mInflater.inflate(R.layout.view_machine, this, false);
		emp1=(ImageView) v.findViewById(R.id.emp1);
		emp2=(ImageView) v.findViewById(R.id.emp2);
		emp3=(ImageView) v.findViewById(R.id.emp3);
		emp4=(ImageView) v.findViewById(R.id.emp4);
		emp5=(ImageView) v.findViewById(R.id.emp5);
		// Slots are shown from nbEmpAction, the workers in action, while hiring and the click
		// branch go by nbEmp.
		showEmp();
		final ImageView animImageView = (ImageView) v.findViewById(R.id.machineImg);
		animImageView.setBackgroundResource(R.drawable.machine_annimation);
		// Get the background, which has been compiled to an AnimationDrawable object.
		frameAnimation = (AnimationDrawable) animImageView.getBackground();
		// Manual production is wired only when this block has no workers; staffed machines animate
		// on their own.
		if(nbEmp==0)
		animImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isFree is read and set only on the UI thread, in the click and in runOnUiThread,
				// which blocks a second cycle until the first one ends.
				if(isFree)
				{
					isFree=false;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									frameAnimation = (AnimationDrawable) animImageView.getBackground();
									frameAnimation.start();
								}
							});
							try {
								// The cycle lasts 2000 to 2099 ms; an interrupt only ends the wait
								// early, and the reward is still given.
								Thread.sleep(2000+rnd.nextInt(100));
							} catch (InterruptedException e) {
							}
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									frameAnimation.stop();
									// Types other than FOOD, COGS and TECH earn nothing but still
									// free the machine.
									if(factory.getType()==Factory.Type.FOOD)
									{user.setFood(user.getFood()+10);
									}
									if(factory.getType()==Factory.Type.COGS)
										user.setCogs(user.getCogs()+10);
									if(factory.getType()==Factory.Type.TECH)
										user.setTech(user.getTech()+10);
									isFree=true;
								}
							});
						}
					}).start();
				}
			}
		});
		else {
        // post runs the animation start later from the view's message queue instead of inside
        // init.
        animImageView.post(new Runnable() {
            public void run() {
                AnimationDrawable frameAnimation = (AnimationDrawable) animImageView.getBackground();
                frameAnimation.start();
                
            }
        });
		}
		Button hier=(Button)v.findViewById(R.id.btn_add_emp_2);
		hier.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// canHier result 1 lets the hire through if this block still has a free slot; 0
				// reports too little food and -1 reports the limit. A result of 1 with a full
				// block also reports the limit.
				int condition=factory.canHier(1,user);
				if(condition==1&&nbEmp<nbMax)
				{
				factory.hier(1,user);
				factory.setNbEmp(factory.getNbEmp());
				final ImageView animImageView = (ImageView) getView().findViewById(R.id.machineImg);
				animImageView.setBackgroundResource(R.drawable.machine_annimation);
				frameAnimation = (AnimationDrawable) animImageView.getBackground();
		        animImageView.post(new Runnable() {
		            public void run() {
		                AnimationDrawable frameAnimation = (AnimationDrawable) animImageView.getBackground();
		                frameAnimation.start();
		                
		            }
		        });
				// The slot shown matches the count before the increment: nbEmp 2 shows emp3 and
				// then becomes 3. A hire also starts the looping animation.
				if(nbEmp<nbMax)
				{if(nbEmp==0)
					emp1.setVisibility(View.VISIBLE);
				if(nbEmp==1)
					emp2.setVisibility(View.VISIBLE);
				if(nbEmp==2)
					emp3.setVisibility(View.VISIBLE);
				if(nbEmp==3)
					emp4.setVisibility(View.VISIBLE);
				if(nbEmp==4)
					emp5.setVisibility(View.VISIBLE);
				nbEmp++;
				}
				}else
				{
					if(condition==0)
						sq.alert("Problem with money", "You need 100 food\nYou can not hier");
					if(condition==-1||condition==1)
						sq.alert("Maimum Limit", "You can not hier\n Buy a new Machine");
				}
				// Counts above nbMax can come only from the constructor, which does not clamp from
				// above; such a view shows this alert on top of the else-branch one.
				if(nbEmp>nbMax)
					sq.alert("Maimum Limit", "You can not hier\n Buy a new Machine");
			}
		});
	}
public View getView()
{
	return v;
}
	private void showEmp() {
		// Shows emp1 to emp5 for nbEmpAction of at least 1 to 5; larger values still show only
		// five slots.
		if(nbEmpAction>0)
		emp1.setVisibility(View.VISIBLE);
		if(nbEmpAction>1)
			emp2.setVisibility(View.VISIBLE);
		if(nbEmpAction>2)
			emp3.setVisibility(View.VISIBLE);
		if(nbEmpAction>3)
			emp4.setVisibility(View.VISIBLE);
		if(nbEmpAction>4)
			emp5.setVisibility(View.VISIBLE);
		
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		final ImageView animImageView = (ImageView) v.findViewById(R.id.machineImg);
		animImageView.setBackgroundResource(R.drawable.machine_annimation);
		// Get the background, which has been compiled to an AnimationDrawable object.
		frameAnimation = (AnimationDrawable) animImageView.getBackground();
		if(nbEmp==0)
		animImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFree)
				{
					isFree=false;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									frameAnimation = (AnimationDrawable) animImageView.getBackground();
									frameAnimation.start();
								}
							});
							
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
							}
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									frameAnimation.stop();
									if(factory.getType()==Factory.Type.FOOD)
										user.setFood(user.getFood()+10);
									if(factory.getType()==Factory.Type.COGS)
										user.setCogs(user.getCogs()+10);
									if(factory.getType()==Factory.Type.TECH)
										user.setTech(user.getTech()+10);
									isFree=true;
								}
							});
						}
					}).start();
				}
			}
		});
		else {
        animImageView.post(new Runnable() {
            public void run() {
                AnimationDrawable frameAnimation = (AnimationDrawable) animImageView.getBackground();
                frameAnimation.start();
                
            }
        });
		}
	}
	
}

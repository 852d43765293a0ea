package com.belravel.venues.mobile.application;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.venues.mobile.util.config.Config;

/**
 * The {@code Application} class to manage the lifecycle of the mobile application.
 * @see BaseApplication
 */
public class VenueMobileApplication extends BaseApplication {

    /**
     * Loads static config
     * {@link Config#loadStaticConfig()}
     */
	static{
		// The static block runs once, when the class loads, so static config is in place before
		// any instance is created. loadConfig loads it again, then adds the context resources.
		Config.loadStaticConfig();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Loads static config and context config resources into a {@linkplain Config the config setup}.
     *
     * {@link Config#loadStaticConfig()}
     * {@link Config#loadContextConfig(android.content.Context)}
     */
    @Override
    public void loadConfig()
    {
        //load static config
        Config.loadStaticConfig();
        //load context dependent resources
    	Config.loadContextConfig(this);
    }
}

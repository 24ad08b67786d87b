/*
 * Collects Camera2 capture-request settings in a MutableOptions store and turns them into
 * ImmutableOptions for other code to use. Settings come in one at a time through addOption, or all
 * at once through fromConfig, which walks an existing Config. buildConfig and getCaptureBuilder
 * each build a new ImmutableOptions from the options as they stand at the time of the call and
 * wrap it for their caller.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;

import app.version.TypedHolder;

import callbacks.OptionCopier;

import config.Config;
import config.ConfigOption;
import config.ImmutableOptions;
import config.MutableConfig;
import config.MutableOptions;

import core.ConfigProvider;

import options.ConfigWrapper;

public final class Camera2OptionsBuilder implements ConfigProvider {
    public final MutableOptions options;

    /**
     * Both branches create an empty MutableOptions, so the argument does not change the new
     * builder.
     */
    public Camera2OptionsBuilder(int i) {
        switch (i){
            case 1:
                options = MutableOptions.create();
                break;
            default:
                options = MutableOptions.create();
        }
    }

    public void addOption(CaptureRequest.Key key, Object value) {
        // The option id is the prefix plus the request key's name. For example, a key named
        // "android.control.aeMode" gives "camera2.captureRequest.option.android.control.aeMode".
        // The CaptureRequest.Key object itself is also passed to the option.
        ConfigOption option = new ConfigOption("camera2.captureRequest.option." + key.getName(), Object.class, key);
        options.insertOption(option, value);
    }

    public static Camera2OptionsBuilder fromConfig(Config config) {
        Camera2OptionsBuilder builder = new Camera2OptionsBuilder(0);
        // OptionCopier is given both the new builder and the source config, and forEachOption
        // calls it for each of the config's options.
        config.forEachOption(new OptionCopier(builder,2,config));
        return builder;
    }

    public ConfigWrapper buildConfig() {
        ImmutableOptions option = ImmutableOptions.from(options);
        ConfigWrapper wrapper = new ConfigWrapper(3, false);
        wrapper.config = option;
        return wrapper;
    }


    public TypedHolder getCaptureBuilder() {
        ImmutableOptions option = ImmutableOptions.from(options);
        return new TypedHolder(option,7);
    }


    @Override
    public MutableConfig getMutableConfig() {
        throw null;
    }
}

// Stand-in for the Minecraft server: a service that a plugin or the server registered.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final Class<T> service;
    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider) {
        this.service = service;
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}

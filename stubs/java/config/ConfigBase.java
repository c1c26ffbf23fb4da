// Stand-in for the ads SDK's mediation configuration base.
package config;

public class ConfigBase {
}

/*
 * Implements the setter callback by storing the given string unchanged in the builder's fieldValue
 * field.
 */
package app.config;

import app.builder.ConfigurationBuilder;

public class FieldValueSetter implements ConfigurationFields.Setter {
	@Override
	public void set(final ConfigurationBuilder applicationConfiguration, final String value) {
		applicationConfiguration.fieldValue = value;
	}
}

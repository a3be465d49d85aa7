package com.cyvotia.app292885.util;

import android.location.Address;

/**
 * Utility to format a location address for presentation to the user
 * 
 * 
 */
public final class AddressFormatter {

	/**
	 * Builds a typical address including feature, addressLines, city, state
	 * and country.
	 * 
	 * @param remoteAddress
	 *            The Address to format
	 * @return The formatted address.
	 */
	public static final String formatAddress(Address remoteAddress) {
		// Parts are joined by single spaces. Blank parts and parts reading "null" are left out
		// entirely.
		StringBuilder buffer = new StringBuilder();

		if (!Strings.isNullString(remoteAddress.getFeatureName())) {
			buffer.append(remoteAddress.getFeatureName()).append(" ");
		}

		// Build the lines of the address
		for (int i = 0; i <= remoteAddress.getMaxAddressLineIndex(); i++) {
			// getMaxAddressLineIndex is -1 when there are no lines, so the loop body never runs.
			if (!Strings.isNullString(remoteAddress.getAddressLine(i))) {
				buffer.append(remoteAddress.getAddressLine(i)).append(" ");
			}
		}

		if (!Strings.isNullString(remoteAddress.getLocality())) {
			buffer.append(remoteAddress.getLocality()).append(" ");
		}

		if (!Strings.isNullString(remoteAddress.getAdminArea())) {
			buffer.append(remoteAddress.getAdminArea()).append(" ");
		}

		if (!Strings.isNullString(remoteAddress.getCountryName())) {
			buffer.append(remoteAddress.getCountryName()).append(" ");
		}

		// trim removes the trailing space; if every part is skipped the result is empty.
		return buffer.toString().trim();
	}
}

// Site script placeholder: no site-specific extraction.

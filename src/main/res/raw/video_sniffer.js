// Video resource sniffer placeholder: the page scripts report media through the PureBrowser bridge.

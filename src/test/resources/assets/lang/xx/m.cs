# A file that lacks most keys.
MENU_1=Only this one
